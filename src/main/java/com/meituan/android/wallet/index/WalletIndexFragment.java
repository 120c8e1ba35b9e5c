/*
 * Drives a wallet home page built on the dynamic layout base fragment. newInstance puts the
 * rooted, HCE and scene flags into a page path query, and keeps the scene as "from" for page
 * properties. Lifecycle and request callbacks add steps to a launch trace and three view traces;
 * one of the cache and nocache traces is cancelled at request start and the survivor is reported
 * once rendering ends. A successful response can name a prefetch URL, which a hidden web view
 * loads after rendering and which is destroyed with the view. Module data may also set the brand
 * flag or show a root warning.
 */
package com.meituan.android.wallet.index;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dianping.util.ViewUtils;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.library.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.metrics.MetricsHelper;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.DynamicLayoutFragment;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayoutInfo;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.ModuleInfo;
import com.meituan.android.wallet.index.bean.UserInfo;
import com.meituan.metrics.Metrics;
import com.sankuai.meituan.android.knb.TitansXWebView;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

import java.util.HashMap;
import java.util.List;

public class WalletIndexFragment extends DynamicLayoutFragment {
    /**
     * Module name that onModulesLoaded matches to find the user info block.
     */
    private static final String KEY_PAY_WALLET_USERINFO = "pay_walletMain_userInfo";
    /**
     * Created only by onRequestSucc when prefetch is online with a non-empty URL, so it stays null
     * otherwise; onLayoutRendered and onDestroyView both null-check it.
     */
    public TitansXWebView webView;
    public String prefetchUrl;
    /**
     * Wall-clock milliseconds taken just before loadUrl, handed to the listener as the open time.
     */
    public long loadStartTime;


    /**
     * Callers should build the fragment here, since getPageProperties reads "from" and the base
     * class receives "path" only through these arguments.
     */
    public static WalletIndexFragment newInstance(String isRooted, String isSupportHCE, String scene) {
        WalletIndexFragment ret = new WalletIndexFragment();
        Bundle args = new Bundle();
        args.putString("path", buildPath(isRooted, isSupportHCE, scene));
        args.putString("from", scene);
        ret.setArguments(args);
        return ret;
    }

    /**
     * Example: "false", "true", "home" gives
     * /conch/picasso/wallet/walletMain?rooted=false&isSupportHCE=true&scene=home, with each value
     * URL-encoded by the builder; the rooted flag is also logged as a custom event.
     */
    private static String buildPath(String isRooted, String isSupportHCE, String scene) {
        String baseUrl = "/conch/picasso/wallet/walletMain";
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendQueryParameter("rooted", isRooted);
        AnalyseUtils.logCustomEvent("WalletIndexFragment", "isRooted", isRooted, "");
        builder.appendQueryParameter("isSupportHCE", isSupportHCE);
        builder.appendQueryParameter("scene", scene);
        return builder.build().toString();
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        HashMap<String, Object> map = super.getPageProperties();
        // Arguments are null when the fragment was not made by newInstance; "from" is added only
        // when present and non-empty.
        String from = getArguments() != null ? getArguments().getString("from") : null;
        if (!TextUtils.isEmpty(from)) {
            map.put("from", from);
        }
        return map;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onContainerReady(LinearLayout container) {
        // Inflated without a parent, hence the lint suppression, then added to the container as
        // the default view with a back button that finishes the activity.
        LinearLayout defaultView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wallet__index_fragment_default_view, null);
        defaultView.findViewById(R.id.wallet_home_press_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Image height tracks screen width, e.g. 1080 px wide gives (int) 1490.4 = 1490 px.
        defaultView.findViewById(R.id.wallet_home_default_image).getLayoutParams().height =
                (int) (1.38f * ViewUtils.getScreenWidth(getContext()));
        container.addView(defaultView);
    }

    @Override
    public void onModulesLoaded(List<ModuleInfo> moduleInfos) {
        CollectionUtils.isEmpty(moduleInfos);
        // A null list returns here, and an empty list simply skips the loop.
        if (moduleInfos == null) {
            return;
        }
        for (ModuleInfo moduleInfo : moduleInfos) {
            // Only the first user info module that carries data is handled
            if (TextUtils.equals(KEY_PAY_WALLET_USERINFO, moduleInfo.getModuleName())
                    && moduleInfo.getModuleData() != null) {
                UserInfo userInfo = null;
                try {
                    // Module data is serialized back to JSON and parsed as UserInfo; a syntax
                    // error is logged and leaves userInfo null, so nothing is applied.
                    userInfo = GsonProvider.getInstance().fromJson(GsonProvider.getInstance().toJson(moduleInfo.getModuleData()), UserInfo.class);
                } catch (JsonSyntaxException e) {
                    AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "WalletIndexFragment_logicProcess").add("message", e.getMessage()).build());
                }
                if (userInfo != null) {
                    // The brand flag is set on every parsed result: on only for wallet type 2, off
                    // otherwise.
                    BrandUtils.setBrandEnabled(userInfo.getWalletType() == 2);
                    // The toast needs both a non-empty description and a rooted device.
                    if (!TextUtils.isEmpty(userInfo.getRootDesc()) && SystemInfoUtils.isRooted()) {
                        ToastUtils.showToast(getActivity(), userInfo.getRootDesc(), true);
                    }
                }
                // Stops after the first matching module even when parsing failed, so later matches
                // are ignored.
                break;
            }
        }
    }

    @Override
    public void closePage() {
        ((WalletActivity) getActivity()).backToUrl();
        super.closePage();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Steps are added to all four traces before super, so they precede anything the base class
        // records.
        MetricsHelper.addLaunchStep("Wallet_launch_time", getClass().getName() + " onCreate");
        MetricsHelper.addStep("tti_wallet_view",getClass().getName() + " onCreate");
        MetricsHelper.addStep("tti_wallet_view_cache",getClass().getName() + " onCreate");
        MetricsHelper.addStep("tti_wallet_view_nocache",getClass().getName() + " onCreate");
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        MetricsHelper.addLaunchStep("Wallet_launch_time", getClass().getName() + " onResume");
        MetricsHelper.addStep("tti_wallet_view",getClass().getName() + " onResume");
        MetricsHelper.addStep("tti_wallet_view_cache",getClass().getName() + " onResume");
        MetricsHelper.addStep("tti_wallet_view_nocache",getClass().getName() + " onResume");
        super.onResume();
        // Recorded after super.onResume, marking where the launch trace expects the request to
        // begin.
        MetricsHelper.addLaunchStep("Wallet_launch_time", getClass().getName() + " request_start");
    }

    @Override
    public void onRequestStart(int requestType) {
        MetricsHelper.addStep("tti_wallet_view",getClass().getName() + " request_start");
        // When the layout is already loaded at request start only the cache trace survives;
        // otherwise the cache trace is cancelled and the nocache trace gets this step.
        if (isLayoutLoaded()) {
            MetricsHelper.getInstance().cancel("tti_wallet_view_nocache");
        } else {
            MetricsHelper.getInstance().cancel("tti_wallet_view_cache");
            MetricsHelper.addStep("tti_wallet_view_nocache",getClass().getName() + " request_start");
        }
        super.onRequestStart(requestType);
    }

    @Override
    public void onRequestSucc(final int requestType, Object result) {
        MetricsHelper.addLaunchStep("Wallet_launch_time", getClass().getName() + " request_success");
        MetricsHelper.addStep("tti_wallet_view",getClass().getName() + " request_success");
        MetricsHelper.addStep("tti_wallet_view_nocache",getClass().getName() + " request_success");
        super.onRequestSucc(requestType, result);
        // The result is assumed to be DynamicLayoutInfo; each nested getter is null-checked before
        // the prefetch URL is read.
        DynamicLayoutInfo barrackDynamicLayoutInfo = (DynamicLayoutInfo) result;
        if (barrackDynamicLayoutInfo != null
                && barrackDynamicLayoutInfo.getConfig() != null
                && barrackDynamicLayoutInfo.getConfig().getPrefetchInfo() != null
                && barrackDynamicLayoutInfo.getConfig().getPrefetchInfo().isOnline()) {
            // An empty URL leaves prefetchUrl and webView as they were.
            if (!TextUtils.isEmpty(barrackDynamicLayoutInfo.getConfig().getPrefetchInfo().getUrl())) {
                prefetchUrl = barrackDynamicLayoutInfo.getConfig().getPrefetchInfo().getUrl();
                webView = new TitansXWebView(getContext());
                webView.setVisibility(View.INVISIBLE);
            }
        }
        // Logged after super, so it covers the base class's refresh of the page.
        MetricsHelper.addLaunchStep("Wallet_launch_time", getClass().getName() + " refresh_finish");
    }

    @Override
    public void onLayoutRendered() {
        // Loading waits until the layout is rendered; the listener is attached right after loadUrl
        // with the same start time.
        if (!TextUtils.isEmpty(prefetchUrl) && webView != null) {
            loadStartTime = System.currentTimeMillis();
            webView.loadUrl(prefetchUrl);
            webView.getmKnbWebCompat().setOnWebClientListener(new WebClientListener(webView, loadStartTime));
        }
        MetricsHelper.addStep("tti_wallet_view", "end");
        MetricsHelper.report("tti_wallet_view");
        // Repeats the isLayoutLoaded test from onRequestStart to report whichever of the two
        // traces that test left running.
        if (isLayoutLoaded()) {
            MetricsHelper.addStep("tti_wallet_view_cache", "end");
            MetricsHelper.report("tti_wallet_view_cache");
        } else {
            MetricsHelper.addStep("tti_wallet_view_nocache", "end");
            MetricsHelper.report("tti_wallet_view_nocache");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            // The cast relies on the base layout's dynamic_scroll_view being a ScrollView.
            ScrollView scrollView = (ScrollView) getView().findViewById(R.id.dynamic_scroll_view);
            scrollView.setOnTouchListener(new TouchListener());
        }
    }

    @Override
    public void onDestroyView() {
        // Hidden, emptied and destroyed before super tears down the view; the field itself is not
        // cleared.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public String getPageCid() {
        return "c_vi21253";
    }

    /**
     * Keeps per-gesture scroll state, so each scroll view needs its own instance.
     */
    private static class TouchListener implements View.OnTouchListener {
        public int lastScrollY = 0;
        public boolean scrolling = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches on anything but a ScrollView are ignored; returning false below lets the
            // view still scroll normally.
            if (v instanceof ScrollView) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastScrollY = v.getScrollY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Tracking starts only once the scroll position moves away from where the
                        // finger went down, and only once per gesture.
                        if (!scrolling && v.getScrollY() != lastScrollY) {
                            scrolling = true;
                            Metrics.getInstance().startScrollTracking(WalletIndexFragment.class.getName());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Tracking stops on finger release only if it was started.
                        if (scrolling) {
                            scrolling = false;
                            Metrics.getInstance().stopScrollTracking(WalletIndexFragment.class.getName());
                        }
                        break;
                }
            }
            return false;
        }
    }

    /**
     * Collects page timings for the prefetch web view and passes them to the page's script.
     */
    private static class WebClientListener implements OnWebClientListener {

        public TitansXWebView webView;
        public long openStartTime;
        public long pageStartTime;
        public long pageFinishTime;

        public WebClientListener(TitansXWebView webView, long openStartTime) {
            this.webView = webView;
            this.openStartTime = openStartTime;
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            // Returning false lets the web view load every URL itself.
            return false;
        }

        @Override
        public void onPageStarted(String url, Bitmap favicon) {
            // Stays 0 if this callback never fires before onPageFinished.
            pageStartTime = System.currentTimeMillis();
        }

        @Override
        public void onPageFinished(String url) {
            pageFinishTime = System.currentTimeMillis();
            // Example: open 1000, start 1200, finish 1800 runs javascript:
            // _meituanPayNoticeWebviewOpenTime(1000,1200,1800).
            webView.getmKnbWebCompat().getWebHandler().loadJs("javascript: _meituanPayNoticeWebviewOpenTime(" + openStartTime + "," +
                    pageStartTime + "," + pageFinishTime + ")");
        }

        /**
         * Left empty, so this callback does nothing here.
         */
        @Override
        public void onReceivedSslError(SslErrorHandler sslHandler, SslError sslError) {
        }

        /**
         * Load errors are not reported; the timing script runs only from onPageFinished.
         */
        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
        }
    }
}
