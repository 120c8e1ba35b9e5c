/*
 * Stand-in for the web container library's page-load listener (not served by any registry): the
 * container's web view client hands each load event to it.
 */
package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

public interface OnWebClientListener {
    /** True when the listener has taken the link and the web view must not load it. */
    boolean shouldOverrideUrlLoading(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedSslError(SslErrorHandler handler, SslError error);
}
