/*
 * Answers an H5 page's request for the carrier pre-login result with a JSON object whose only key
 * is "result". In the main process the stored result is returned only when OperatorLoginCenter
 * reports pre-login success. In other processes the stored result is returned without that check.
 */
package com.meituan.passport.onekeylogin.jsbridge;

import android.app.Activity;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.onekeylogin.OperatorLoginCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5获取预取号结果
 */

public class GetPreLoginJsHandler extends BaseJsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14098541)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14098541);
            return;
        }
        // With no host, or no activity from the host, the page gets no callback at all.
        if (jsHost() == null) {
            return;
        }

        Activity context = jsHost().getActivity();

        if (context == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {

            //主进程
            if (ProcessUtils.isMainProcess(context)) {

                if (OperatorLoginCenter.INSTANCE.isPreLoginSuccess()) {

                    jsonObject.put("result", OperatorLoginCenter.INSTANCE.getPreLoginResult());

                } else {
                    // JSONObject.put with a null value removes the key, so here the page receives
                    // an empty object.
                    jsonObject.put("result", null);
                }

            } else {
                jsonObject.put("result", OperatorLoginCenter.INSTANCE.getPreLoginResult());
            }

        } catch (JSONException ignored) {
        }

        // A JSONException is swallowed above, so this callback still runs, possibly with an empty
        // object.
        jsCallback(jsonObject);
    }

    @Override
    public String getSignature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16687992)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16687992);
        }
        return "p+jfd98mvTqMJU+xpsnxaZRM1xPjC6C9DhIr+QaHsF8ryFqJQ6dUYmHnv0oXDhNq2T8os/8ygRO/FOvuwZY7EA==";
    }
}
