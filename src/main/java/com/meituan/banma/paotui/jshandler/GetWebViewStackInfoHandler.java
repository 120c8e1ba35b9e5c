/*
 * Answers a JS call with the size of the hosting WebView's back-forward list, taken from the
 * host's view.
 */
package com.meituan.banma.paotui.jshandler;

import android.view.View;
import android.webkit.WebView;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.banma.paotui.bean.WebViewStackInfo;

/** paotuib.getWebViewStackInfo: answers with the number of pages in the web view's history. */
public class GetWebViewStackInfoHandler extends BaseJsHandler {
    @Override
    public void exec() {
        View view = jsHost().v();
        WebViewStackInfo info = new WebViewStackInfo();
        // When the host's view is not a WebView, length keeps the default that WebViewStackInfo
        // gives it.
        if (view instanceof WebView) {
            info.length = ((WebView) view).copyBackForwardList().getSize();
        }
        jsCallback(info.toString());
    }
}
