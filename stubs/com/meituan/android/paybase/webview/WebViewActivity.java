/* Stand-in for the pay library's web page screen (its package is missing here): shows the page
 * that the intent's "url" extra names in a plain WebView. */
package com.meituan.android.paybase.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.meituan.android.paybase.common.activity.PayBaseActivity;

public class WebViewActivity extends PayBaseActivity {

    public static void openWithLinkedUrl(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url)
                .addFlags(context instanceof android.app.Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
