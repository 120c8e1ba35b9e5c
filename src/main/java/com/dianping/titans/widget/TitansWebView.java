package com.dianping.titans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the web container's pages.
 */
public class TitansWebView extends WebView {
    public TitansWebView(Context context) {
        super(context);
    }

    public TitansWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
