/*
 * Turns a native command result into the JSON string sent back to JavaScript, and gives subclasses
 * an entry point that forwards each result to handleResult while dropping any Throwable.
 * buildResponseJson picks the id key from the message, then wraps string data in ResponseData or
 * serializes other data directly. The digit pattern is shared static state that exists only after
 * some handler is constructed.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsResponseHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public abstract class JsAbstractResponseHandler implements JsResponseHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    //以cb开头或匹配这个pattern的认为是callbackId，否则是handlerId
    private static Pattern numericPattern;

    protected JsBridge bridge;

    public JsAbstractResponseHandler(JsBridge bridge) {
        this.bridge = bridge;
        // Every constructor reassigns this static field; before the first one it stays null, so
        // buildResponseJson then recognizes only the cb prefix.
        numericPattern = Pattern.compile("^\\d+$");
    }

    /**
     * Returns the object typed as toClass when its runtime class is toClass or a subtype,
     * otherwise null; null input gives null. An Integer asked for as Number comes back, as String
     * gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T castIfAssignable(Object object, Class<T> toClass) {

        // When a redirect is set and accepts this call, its result replaces the method body.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object, toClass}, null, changeQuickRedirect, true, 4175)) {
            return (T)PatchProxy.accessDispatch(new Object[]{object, toClass}, null, changeQuickRedirect, true, 4175);
        }

        if (object == null) {
            return null;
        } else {
            Class<?> fromClass = object.getClass();
            if (toClass.isAssignableFrom(fromClass)) {
                return (T) object;
            } else {
                return null;
            }
        }
    }

    public static class ResponseData {
        // 字段名即序列化后JSON中的键名
        int a;
        String b;
        String c;

        public void setCode(int code) {
            this.a = code;
        }

        public void setData(String data) {
            this.b = data;
        }

        public void setErrorData(String errorData) {
            this.c = errorData;
        }
    }

    public static String buildResponseJson(JsNativeCommandResult mtResult) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mtResult}, null, changeQuickRedirect, true, 4176)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mtResult}, null, changeQuickRedirect, true, 4176);
        }

        String json = "";
        // A null result or empty message yields an empty string, not JSON.
        if (mtResult == null || TextUtils.isEmpty(mtResult.getMessage())) {
            return json;
        }
        String msgName = mtResult.getMessage();
        JsonObject retData = new JsonObject();
        // "CB3" and "42" become callbackId; "share" becomes handlerId.
        if (msgName.toLowerCase().startsWith("cb") || (numericPattern != null && numericPattern.matcher(msgName).matches())){
            retData.addProperty("callbackId", mtResult.getMessage());
        } else {
            retData.addProperty("handlerId", mtResult.getMessage());
        }
        if (mtResult.getData() instanceof String) {
            String resultData = (String) mtResult.getData();
            ResponseData data = new ResponseData();
            // Code 11 gives a=1 with the text in b; any other code gives a=0 with the text in c.
            if (mtResult.getCode() == 11) {
                data.setCode(1);
                data.setData(resultData);
            } else {
                data.setCode(0);
                data.setErrorData(resultData);
            }
            retData.add("data", new Gson().toJsonTree(data));
        } else {
            // If Gson throws, the response goes out without a data key.
            try {
                retData.add("data", new Gson().toJsonTree(mtResult.getData()));
            } catch (Exception e) {

            }
        }

        return retData.toString();
    }

    @Override
    public void handleResponse(JsNativeCommandResult mtResult) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mtResult}, this, changeQuickRedirect, false, 4177)) {
            PatchProxy.accessDispatchVoid(new Object[]{mtResult}, this, changeQuickRedirect, false, 4177);
            return;
        }

        // Failures in the subclass never reach the caller.
        try {
            handleResult(mtResult);
        } catch (Throwable e) {
        }
    }

    protected abstract void handleResult(JsNativeCommandResult mtResult);

}
