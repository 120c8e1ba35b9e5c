package com.meituan.miscmonitor.callback;

/**
 * IO监控和本地栈分析回调
 */
public interface IOMonitorCallback extends IMonitorLoader {
    /**
     * 是否启用 IO 功能
     *
     * @return boolean
     */
    boolean isEnabled();

    /**
     * 是否 enable native stack 功能
     *
     * @return boolean
     */
    boolean isStackEnabled();


    /**
     * 获取第一级采样率，值范围0-100
     *
     * @return int
     */
    int getStackSampleRate();

    /**
     * 获取第二级采样率，值范围0-100
     *
     * @return int
     */
    int getOpenSampleRate();

    /**
     * 获取 IO 过滤的文件路径
     *
     * @return String[]
     */
    String[] getFilterPaths();

}
