package com.meituan.android.interfaces;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * The native end of the page bridge: the page's activity and WebView, and the way back to the page.
 */
public interface JsNativeBridge {
    Activity getActivity();

    WebView getWebView();

    Context getContext();

    void sendMessageToJs(String message);
}
