/*
 * Stand-in for the web container library's page container (not served by any registry): shows a
 * page in a pull-to-refresh WebView inside an activity (pulling is off until the page sets a
 * pull-down listener), takes the page's bridge messages (posted to the
 * "TitansNative" object), runs them through JsHandlerFactory and answers the page's callbacks
 * ("window.titansCallback(callbackId, result)"); page resources come from the handlers registered
 * with CachedResourceManager when one holds them, else from the page's service worker's offline
 * cache.
 */
package com.sankuai.meituan.android.knb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dianping.titans.cache.CachedResourceManager;
import com.dianping.titans.cache.MimeTypeInputStream;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.pulltorefresh.PullToRefreshBase;
import com.dianping.titans.pulltorefresh.PullToRefreshWebView;
import com.dianping.titans.service.OfflineResponse;
import com.dianping.titans.service.ServiceWorker;
import com.dianping.titans.service.ServiceWorkerManager;
import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titansadapter.TitansWebManager;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.android.knb.listener.OnAppendUAListener;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class KNBWebCompat {
    public static final String BRIDGE_NAME = "TitansNative";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BaseJsHandler> handlers = new ArrayList<>();
    private Activity activity;
    private Bundle arguments;
    private PullToRefreshWebView refreshView;
    private WebView webView;
    private final KNBWebSettings settings = new KNBWebSettings();
    private final JsHost host = new Host();
    private BaseTitleBar titleBar;
    private OnWebClientListener clientListener;
    private OnAnalyzeParamsListener analyzeParamsListener;
    private OnAppendUAListener appendUAListener;
    /** The page's URL, kept for the request thread, which may not ask the web view. */
    private volatile String pageUrl;

    /** Binds the container to its activity and its start arguments. */
    public void a(Activity activity, Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
        KNBRuntime.a().init(activity);
    }

    /** Creates the page's view: the web view inside its pull-to-refresh view. */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public View a(LayoutInflater inflater, ViewGroup parent) {
        refreshView = new PullToRefreshWebView(activity);
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        webView = refreshView.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        if (appendUAListener != null) {
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + appendUAListener.a());
        }
        final String userAgent = webView.getSettings().getUserAgentString();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                MimeTypeInputStream cached = CachedResourceManager.b(activity, userAgent, request.getUrl().toString());
                if (cached != null) {
                    return cached.response;
                }
                ServiceWorker worker = ServiceWorkerManager.getServiceWorker(pageUrl);
                OfflineResponse offline = worker == null ? null : worker.loadOfflineResponse(request.getUrl().toString());
                // The offline response holds its mime type in url, the encoding in mimeType and the reason in encoding.
                return offline != null ? new WebResourceResponse(offline.url, offline.mimeType, offline.statusCode, offline.encoding, offline.headers, offline.inputStream)
                        : super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return clientListener != null && clientListener.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                if (clientListener != null) {
                    clientListener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (clientListener != null) {
                    clientListener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (clientListener != null) {
                    clientListener.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (clientListener != null) {
                    clientListener.onReceivedSslError(handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        TitansWebManager.setUA(webView.getSettings().getUserAgentString());
        JsHandlerFactory.addHost(host);
        return refreshView;
    }

    /** Loads the page that the arguments name under "url". */
    public void b(Bundle arguments) {
        if (arguments != null) {
            this.arguments = arguments;
        }
        String url = this.arguments == null ? null : this.arguments.getString("url");
        if (webView != null && url != null) {
            pageUrl = analyzeParamsListener == null ? url : analyzeParamsListener.analyzeParams(url);
            webView.loadUrl(pageUrl);
        }
    }

    /** The page's settings: its look and whether its title bar shows. */
    public KNBWebSettings h() {
        return settings;
    }

    /** The page loader: b(url) loads a URL, a "javascript:" one included, in the page; c() reloads it. */
    public KNBWebHandler i() {
        return getWebHandler();
    }

    /** The page's title bar, made on first use; the screen that shows the page lays it out. */
    public BaseTitleBar g() {
        if (titleBar == null) {
            titleBar = new BaseTitleBar(activity);
        }
        return titleBar;
    }

    public void b(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /** The application context, which the container keeps when no activity is bound yet. */
    public void a(Context context) {
        if (activity == null && context != null) {
            KNBRuntime.a().init(context);
        }
    }

    public void a(OnWebClientListener listener) {
        clientListener = listener;
    }

    public void setOnWebClientListener(OnWebClientListener listener) {
        a(listener);
    }

    /** The page loader: loads a URL or runs a script in the page. */
    public KNBWebHandler getWebHandler() {
        return new KNBWebHandler(this);
    }

    public void a(OnAnalyzeParamsListener listener) {
        analyzeParamsListener = listener;
    }

    /** Set before the view is created: its text is appended to the page's user agent. */
    public void a(OnAppendUAListener listener) {
        appendUAListener = listener;
    }

    /** The bridge's side of the page, which the page's handlers are given. */
    public JsHost getJsHost() {
        return host;
    }

    public WebView getWebView() {
        return webView;
    }

    public void onStart() {
    }

    public void a() {
        onStart();
    }

    public void b() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /** Pause: pauses the page and tells its handlers. */
    public void c() {
        if (webView != null) {
            webView.onPause();
        }
        for (BaseJsHandler handler : new ArrayList<>(handlers)) {
            handler.onPause();
        }
    }

    public void d() {
    }

    /** Destroys the page and its handlers. */
    public void e() {
        JsHandlerFactory.removeHost(host);
        for (BaseJsHandler handler : handlers) {
            handler.onDestroy();
        }
        handlers.clear();
        if (webView != null) {
            webView.destroy();
        }
    }

    /** Back: goes back in the page's history, or closes the activity. */
    public void f() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (activity != null) {
            activity.finish();
        }
    }

    /** Hands an activity result to the handlers that this page started. */
    public void a(int requestCode, int resultCode, Intent data) {
        for (BaseJsHandler handler : new ArrayList<>(handlers)) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Runs one message that the page posted. */
    public void onMessage(String message) {
        JsHandler handler = JsHandlerFactory.dispatch(host, message);
        if (handler instanceof BaseJsHandler) {
            handlers.add((BaseJsHandler) handler);
        }
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    public void d(final String script) {
        runOnMain(new Runnable() {
                    public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                }
            }
        });
    }

    public View v() {
        return webView;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void setBouncesEnabled(boolean enabled) {
        if (webView != null) {
            webView.setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<WebView> listener) {
        refreshView.setOnRefreshListener(listener);
        refreshView.setMode(listener == null ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public void stopPullDown() {
        refreshView.onRefreshComplete();
    }

    public PullToRefreshWebView getRefreshView() {
        return refreshView;
    }

    public void answer(String callbackId, String json) {
        d("window.titansCallback && window.titansCallback(" + JSONObject.quote(callbackId) + "," + json + ")");
    }

    /** The page as its bridge handlers see it. */
    private class Host implements JsHost {
        @Override
        public Context getContext() {
            return KNBWebCompat.this.getContext();
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Context g() {
            return getContext();
        }

        @Override
        public Activity h() {
            return activity;
        }

        @Override
        public String getUrl() {
            return KNBWebCompat.this.getUrl();
        }

        @Override
        public void d(String script) {
            KNBWebCompat.this.d(script);
        }

        @Override
        public View v() {
            return webView;
        }

        @Override
        public BaseTitleBar b() {
            return settings.getUIManager() == null ? null : settings.getUIManager().getDefaultTitleBar();
        }

        @Override
        public void startActivity(Intent intent) {
            activity.startActivity(intent);
        }

        @Override
        public void setBouncesEnabled(boolean enabled) {
            KNBWebCompat.this.setBouncesEnabled(enabled);
        }

        @Override
        public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<WebView> listener) {
            KNBWebCompat.this.setOnRefreshListener(listener);
        }

        @Override
        public void stopPullDown() {
            KNBWebCompat.this.stopPullDown();
        }

        @Override
        public void answer(String callbackId, String json) {
            KNBWebCompat.this.answer(callbackId, json);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** The object that the page posts its bridge messages to; they run on the main thread. */
    private class Bridge {
        @JavascriptInterface
        public void postMessage(final String message) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    onMessage(message);
                }
            });
        }
    }
}
