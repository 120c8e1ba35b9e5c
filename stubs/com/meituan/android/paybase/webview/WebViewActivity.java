/* Stand-in for the pay library's web page screen (its package is missing here): shows the page
 * that the intent's "url" extra names in a plain WebView, or in the web fragment that a subclass
 * gives from getFragment(), to which it hands activity results. */
package com.meituan.android.paybase.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.meituan.android.paybase.common.activity.PayBaseActivity;

public class WebViewActivity extends PayBaseActivity {
    protected PayBaseWebViewWithTitansFragment mKnbFragment;

    /** The web fragment a subclass shows; none here. */
    public PayBaseWebViewWithTitansFragment getFragment() {
        return null;
    }

    /** The intent's extras, handed to the fragment as its arguments. */
    public Bundle handleIntent() {
        return getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
    }

    public static void openWithLinkedUrl(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url)
                .addFlags(context instanceof android.app.Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Results of activities that the page's bridge handlers started go to the web fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mKnbFragment != null) {
            mKnbFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /** Shows the web fragment, or the page in a plain WebView; a subclass may set up its own. */
    public void init() {
        mKnbFragment = getFragment();
        if (mKnbFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mKnbFragment).commitAllowingStateLoss();
            return;
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
