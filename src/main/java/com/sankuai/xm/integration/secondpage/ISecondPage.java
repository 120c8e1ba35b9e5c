package com.sankuai.xm.integration.secondpage;

import android.content.Context;
import android.content.Intent;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.integration.IIntegrable;

/**
 * Integration point for the second page. fetchIntent hands the Intent to a callback instead of
 * returning it, so an implementation can deliver it later.
 */
public interface ISecondPage extends IIntegrable {
    /**
     * 获取跳转第二个界面的Intent
     *
     * @param context 页面上下文
     * @param sessionId 会话id
     * @param messageId 消息id
     * @param callback 回调函数
     */
    void fetchIntent(Context context, long sessionId, long messageId, Callback<Intent> callback);

    /**
     * 打开第二个界面
     *
     * @param context 页面上下文
     * @param url 页面url
     * @param needUpdateTitle 是否更新标题
     * @param title 标题
     * @param sessionId 会话id
     * @param appId appId
     * @param ext 业务自定义字段
     */
    void openSecondPage(Context context, String url, boolean needUpdateTitle, String title,
                        long sessionId, String appId, String ext);
}
