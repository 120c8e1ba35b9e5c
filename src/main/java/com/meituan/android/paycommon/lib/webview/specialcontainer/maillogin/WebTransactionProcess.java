package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 特殊容器流程阶段，维护流程中的生命周期
 */
public interface WebTransactionProcess {
    /**
     * 开始单独模块处理流程
     *
     * @param fragment   当前fragment
     * @param fromIntent 携带参数的intent
     */
    public void startProcess(Fragment fragment, Intent fromIntent);

    /**
     * 页面加载结束，检查当前url是否满足
     *
     * @param url 加载完的url
     * @return 是否满足
     */
    public boolean checkUrl(Fragment fragment, String url, Intent fromIntent);

    /**
     * 流程销毁，清理
     */
    public void release();
}
