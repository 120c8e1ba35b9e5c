/*
 * Holds the WebView preload wiring for the "paotui_b" pages. initPreload passes Net.PROD and then
 * a lambda instance to PreloadWebViewManager. preloadWebView sends it one set of arguments and a
 * UI config with a custom title bar and back icon. getFragmentClass asks it per URL which fragment
 * class to open. Every method first checks PatchProxy for a patch redirect and, if one exists,
 * hands the call to it. onConfigUpdated therefore has no behaviour of its own beyond that redirect
 * check.
 */
package com.meituan.banma.paotui.web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.android.preload.ITitansXWebView;
import com.meituan.android.preload.PreloadWebViewManager;
import com.meituan.android.preload.config.Net;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.ui.PaoTuiWebFragmentNormal;
import com.meituan.banma.paotui.ui.PaoTuiWebFragmentPreload;
import com.meituan.banma.paotui.ui.view.PaotuiKNBTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebPreloadConfigManager {
    /**
     * Shared by every method in this class. Each method passes it to PatchProxy together with its
     * own fixed method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initPreload(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // setup below is skipped.
        if (PatchProxy.isSupport(objArr, null, redirect, 9311246)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 9311246);
            return;
        }
        PreloadWebViewManager.a(Net.PROD);
        PreloadWebViewManager.a(WebPreloadConfigManager$$Lambda$0.instance);
    }

    public static void onConfigUpdated() {
        noop();
    }

    private static void noop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 3143683)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 3143683);
        }
    }

    public static void preloadWebView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 4142530)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 4142530);
            return;
        }
        // The arguments carry one flag set to true and a Bundle whose "h5Version" entry is the
        // fixed string v3.8.5.
        ITitansXWebView.Args args = new ITitansXWebView.Args();
        args.a = true;
        Bundle bundle = new Bundle();
        bundle.putString("h5Version", "v3.8.5");
        args.d = bundle;
        // Uses the same "paotui_b" key that getFragmentClass queries. The UI config builds a new
        // PaotuiKNBTitleBar for whatever context it is handed, and supplies the black back-arrow
        // drawable.
        PreloadWebViewManager.a(context, "paotui_b", 1, args, new PreloadWebViewManager.UIConfig() {
            @Override
            public BaseTitleBar a(Context context) {
                return new PaotuiKNBTitleBar(context, false, true);
            }

            @Override
            public int a() {
                return R.drawable.ic_back_black_h5;
            }
        });
    }

    /**
     * An empty or null url always gives PaoTuiWebFragmentNormal. Otherwise the preload fragment is
     * chosen only when the "paotui_b" lookup returns true. The application context is used, not
     * the caller's.
     */
    public static Class getFragmentClass(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, redirect, 5663660) ? (Class) PatchProxy.accessDispatch(objArr, null, redirect, 5663660) : TextUtils.isEmpty(url) ? PaoTuiWebFragmentNormal.class : PreloadWebViewManager.a(AppApplication.getAppContext(), "paotui_b", url) ? PaoTuiWebFragmentPreload.class : PaoTuiWebFragmentNormal.class;
    }
}
