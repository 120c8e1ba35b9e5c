/* Stand-in for the pay library's web fragment on the web container (its package is missing
 * here): shows the page that its "url" argument names in the web container (its bridge included),
 * below the container's title bar, whose left button goes back in the page's history or closes the
 * screen. The container's page loads and activity results are handed to the fragment. */
package com.meituan.android.paybase.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.widget.BaseTitleBar;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

public class PayBaseWebViewWithTitansFragment extends Fragment implements OnWebClientListener {
    /** The title bar's left button and its icon (one view), set up in onCreate. */
    protected TitleIcon leftIcon;
    protected TitleButton leftButton;
    protected WebView webView;
    /** The page's container: its web view, bridge and title bar. */
    protected KNBWebCompat knbWebCompat;

    public static class TitleIcon {
        private final TextView view;

        TitleIcon(TextView view) {
            this.view = view;
        }

        public void setIcon(int drawable) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
    }

    public static class TitleButton {
        public final TextView view;

        TitleButton(TextView view) {
            this.view = view;
        }

        public void setClickListener(View.OnClickListener listener) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        knbWebCompat = KNBWebCompactFactory.a(1);
        knbWebCompat.a(getActivity(), getArguments());
        knbWebCompat.a((OnWebClientListener) this);
        BaseTitleBar titleBar = knbWebCompat.g();
        leftIcon = new TitleIcon(titleBar.mButtonLL);
        leftButton = new TitleButton(titleBar.mButtonLL);
        leftButton.setClickListener(v -> {
            if (!handleBackPressed() && getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    /** The title bar above the container's page, which loads the "url" argument. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(knbWebCompat.g());
        root.addView(knbWebCompat.a(inflater, root), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        webView = knbWebCompat.getWebView();
        knbWebCompat.b(getArguments());
        return root;
    }

    /** Back: goes back in the page's history if it can (true), else leaves it to the screen. */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Hands a result to the bridge handlers that the page started. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        knbWebCompat.a(requestCode, resultCode, data);
    }

    /** Destroys the container: its bridge handlers and its web view. */
    public void releaseResources() {
        knbWebCompat.e();
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
