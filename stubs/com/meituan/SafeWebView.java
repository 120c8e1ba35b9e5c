/* Stand-in for the maker's hardened WebView library (not served): a plain WebView. */
package com.meituan;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(context);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
