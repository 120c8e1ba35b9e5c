package com.meituan.android.mrn.update;

import java.io.File;
import java.util.List;

/**
 * MRN 更新组件配置提供者接口
 */
public interface MRNUpdateProvider {

    /**
     * 获取 MRN 包存储目录
     * @return 包存储目录
     */
    File getBundleDir();

    /**
     * 获取临时下载目录
     * @return 临时目录
     */
    File getTempDir();

    /**
     * 获取当前 app 版本号
     * @return app 版本号
     */
    String getAppVersion();

    /**
     * 是否启用更新功能
     * @return true 启用更新
     */
    boolean isUpdateEnabled();

    /**
     * 获取本地已安装的 Bundle 列表
     * 供更新检查使用
     * @return bundle 信息列表
     */
    List<MRNCheckUpdateRequest.BundleInfo> getBundleInfoList();
}
