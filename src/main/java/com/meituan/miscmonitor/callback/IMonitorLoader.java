package com.meituan.miscmonitor.callback;

/**
 * <p>
 * 本地库加载接口
 * </p>
 */
public interface IMonitorLoader {
    /**
     * 加库方法
     *
     * @param libraryName 待加载的库名
     * @return 是否成功
     */
    boolean loadLibrary(String libraryName);
}
