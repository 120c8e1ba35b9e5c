/* Stand-in for the pay library's web fragment on the web container (its package is missing
 * here): shows the page that its "url" argument names in a plain WebView, with a title bar button
 * that goes back in the page's history or closes the screen. */
package com.meituan.android.paybase.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class PayBaseWebViewWithTitansFragment extends Fragment {
    /** The title bar's left button and its icon (one image), set up in onCreate. */
    protected TitleIcon leftIcon;
    protected TitleButton leftButton;
    protected WebView webView;

    public static class TitleIcon {
        private final ImageView view;

        TitleIcon(ImageView view) {
            this.view = view;
        }

        public void setIcon(int drawable) {
            view.setImageResource(drawable);
        }
    }

    public static class TitleButton {
        public final ImageView view;

        TitleButton(ImageView view) {
            this.view = view;
        }

        public void setClickListener(View.OnClickListener listener) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView back = new ImageView(getContext());
        leftIcon = new TitleIcon(back);
        leftButton = new TitleButton(back);
        leftButton.setClickListener(v -> {
            if (!handleBackPressed() && getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    /** The page's view is the WebView itself, with the title bar's button laid over its corner. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.addView(leftButton.view);
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /** Back: goes back in the page's history if it can (true), else leaves it to the screen. */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
