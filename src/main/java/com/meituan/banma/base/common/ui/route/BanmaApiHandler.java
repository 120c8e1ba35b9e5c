/*
 * Handles a router action that calls a backend API. handle reads the path and parameters from the
 * route's DynApiParams, may show a loading dialog on the current top activity, and submits a
 * RouteApiRequest. The request's listener reports the outcome back through the OnRouteListener.
 * RouteApiRequest is a request builder that holds the path and, through addParams, copies the
 * route's string parameters into the request's parameter map. The progress dialog and error toast
 * appear only when the route's uiHint is "1".
 */
package com.meituan.banma.base.common.ui.route;

import android.app.Activity;
import android.content.Context;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.ActivityPath;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.base.common.ui.UiUtils;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.IBanmaResponseListener;
import com.meituan.banma.router.banma.DynApiParams;
import com.meituan.banma.router.base.OnRouteListener;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BanmaApiHandler<T extends DynApiParams> implements RouteHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<?> getDataClass() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9e2903f1ad1fc8b18e0832dfaed5233d", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(args, this, redirect, false, "9e2903f1ad1fc8b18e0832dfaed5233d");
        }
        // Returns DynApiParams itself rather than the type argument T, which erasure does not make
        // available at runtime.
        return DynApiParams.class;
    }

    @Override
    public void handle(final Context context, final ProtocolDataBean<T> protocolDataBean, final OnRouteListener onRouteListener) {
        Object[] args = new Object[]{context, protocolDataBean, onRouteListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ec7523a73e50c763615969a3676d8a32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ec7523a73e50c763615969a3676d8a32");
            return;
        }
        final DynApiParams apiParams = protocolDataBean.getData();
        // The activity is captured once here. Both callbacks dismiss the dialog on this same
        // activity, even if another one is on top by the time the response arrives.
        final Activity activity = ActivityPath.getTopActivity();
        // Only the exact string "1" enables UI feedback. Null, "0" or any other value gives a
        // silent request.
        final boolean showUiHint = "1".equals(apiParams.uiHint);
        // The dialog is shown only if the captured activity is still valid; the activity is cast
        // to BaseActivity to reach showProgressDialog.
        if (showUiHint && UiUtils.isActivityValid(activity)) {
            ((BaseActivity) activity).showProgressDialog(context.getString(R.string.base_loading_text));
        }
        new RouteApiRequest().setPath(apiParams.path).setExtraParams(apiParams.params).setRequestListener(new IBanmaResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseBanmaResponse baseBanmaResponse) {
                Object[] args = new Object[]{baseBanmaResponse};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "cd3a5b8caa58cbfb05943a3e84563c94", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "cd3a5b8caa58cbfb05943a3e84563c94");
                    return;
                }
                if (showUiHint && UiUtils.isActivityValid(activity)) {
                    ((BaseActivity) activity).dismissProgressDialog();
                }
                // On success, the listener receives the string form of the route data, not the
                // response body.
                onRouteListener.onSuccess(protocolDataBean.toString());
            }

            @Override
            public void onError(BanmaNetError banmaNetError) {
                Object[] args = new Object[]{banmaNetError};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "b90920dedcd24fdf215f1a67b9d26f44", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "b90920dedcd24fdf215f1a67b9d26f44");
                    return;
                }
                // Without the UI hint, errors are neither logged nor shown as a toast; only the
                // failure callback fires.
                if (showUiHint) {
                    LogUtils.error("BanmaApiHandler", "route access api err: " + banmaNetError.message);
                    ToastUtil.show(context, banmaNetError.message, true);
                    if (UiUtils.isActivityValid(activity)) {
                        ((BaseActivity) activity).dismissProgressDialog();
                    }
                }
                // The failure is always reported with the fixed code 301, whatever the network
                // error was.
                onRouteListener.onFailure(protocolDataBean.toString(), 301);
            }
        }).build().submit();
    }

    static class RouteApiRequest extends BaseBanmaRequestBuilder<BaseBanmaResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, String> extraParams;
        public String path;

        public RouteApiRequest() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "678594c86db88d18be3ecbc26505d901", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "678594c86db88d18be3ecbc26505d901");
                return;
            }
            // These defaults give a request built without setters an empty path and no extra
            // parameters.
            this.path = "";
            this.extraParams = new HashMap<>();
        }

        public RouteApiRequest setPath(String str) {
            this.path = str;
            return this;
        }

        public RouteApiRequest setExtraParams(Map<String, String> map) {
            Object[] args = new Object[]{map};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "493e6baf784b096424c0ce6c8b3284e2", 4611686018427387904L)) {
                return (RouteApiRequest) PatchProxy.accessDispatch(args, this, redirect, false, "493e6baf784b096424c0ce6c8b3284e2");
            }
            // A null or empty map leaves the current one in place, so this method never sets
            // extraParams to null. A non-empty map is stored by reference, not copied.
            if (map != null && map.size() > 0) {
                this.extraParams = map;
            }
            return this;
        }

        @Override
        public String getPath() {
            return this.path;
        }

        @Override
        public void addParams(Map<String, Object> map) {
            Object[] args = new Object[]{map};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "1af965dfc54cc40347e7c294ffc4706b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "1af965dfc54cc40347e7c294ffc4706b");
            } else if (this.extraParams != null && this.extraParams.size() > 0) {
                for (String key : this.extraParams.keySet()) {
                    map.put(key, this.extraParams.get(key));
                }
            }
        }
    }
}
