package com.dianping.titans.js.jshandler;

import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of the bridge methods: holds the call and its host, runs exec() when the method is
 * supported and sends the answers
 * to the page's callback, with "status" "success" or "fail".
 */
public class BaseJsHandler implements JsHandler {
    private JsHost jsHost;
    private JsBean jsBean;

    public void setJsHost(JsHost jsHost) {
        this.jsHost = jsHost;
    }

    public void setJsBean(JsBean jsBean) {
        this.jsBean = jsBean;
    }

    @Override
    public JsHost jsHost() {
        return jsHost;
    }

    @Override
    public JsBean jsBean() {
        return jsBean;
    }

    /** Runs the call, or fails it at once when the app cannot do this method. */
    @Override
    public void handle() {
        if (!isApiSupported()) {
            jsCallbackErrorMsg("not supported: " + jsBean.method);
            return;
        }
        exec();
    }

    public boolean isApiSupported() {
        return true;
    }

    public void exec() {
    }

    /** The signature that the handler is registered with; none by default. */
    public String getSignature() {
        return null;
    }

    public int jsHandlerType() {
        return 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called when the page's container pauses. */
    public void onPause() {
    }

    public void onDestroy() {
    }

    public void jsCallback() {
        jsCallback(new JSONObject());
    }

    public void jsCallback(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (!json.has("status")) {
            try {
                json.put("status", "success");
            } catch (JSONException ignored) {
            }
        }
        if (jsHost != null && jsBean != null) {
            jsHost.answer(jsBean.callbackId, json.toString());
        }
    }

    /** Answers with a JSON object given as text; text that is no object is answered as failed. */
    public void jsCallback(String json) {
        try {
            jsCallback(new JSONObject(json));
        } catch (JSONException e) {
            jsCallbackErrorMsg("bad result: " + json);
        }
    }

    public void successCallback() {
        jsCallback();
    }

    public void jsCallbackErrorMsg(String errorMsg) {
        jsCallbackError(-1, errorMsg);
    }

    public void jsCallbackError(int errorCode, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "fail");
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
        } catch (JSONException ignored) {
        }
        jsCallback(json);
    }
}
