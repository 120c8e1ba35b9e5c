package com.meituan.android.interfaces;

/**
 * Hands a command's result on to the page or to the listener that the host set.
 */
public interface JsResponseHandler {
    void handleResponse(JsNativeCommandResult result);
}
