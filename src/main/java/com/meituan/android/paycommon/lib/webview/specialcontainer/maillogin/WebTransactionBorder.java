package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONObject;

/**
 * 特殊容器对外边界，涉及和外部通信
 */
public interface WebTransactionBorder {

    /**
     * 将intent数据转为json
     *
     * @param intent 传入容器的数据
     * @return json化的intent数据
     */
    public JSONObject buildJsonFromIntent(Intent intent);

    /**
     * js交互协议分发event机制，
     *
     * @param sdkHost js交互协议处理类
     * @param jsBean  协议数据
     */
    public void dispatchJsBean(JsHost sdkHost, JsBean jsBean);
}
