/*
 * Supplies this module's singleton BaseRetrofit, builds its Retrofit through RetrofitFactory, and
 * decides for each failed request whether the error goes to the PayBaseConfig handler. a() returns
 * true only when the exception is a PayException whose code passes isAuthErrorCode and an Activity
 * can be reached from the callback, either the callback itself or a support Fragment's host. In
 * every other case it returns false. Exceptions that are not PayException are only printed.
 */
package com.sankuai.conch.discount.retrofit;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.retrofit.BaseRetrofit;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;

public class ConchDiscountRetrofit extends BaseRetrofit {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    public static ConchDiscountRetrofit instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BaseRetrofit getInstance() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = ConchDiscountRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "3ce65e16ff4ee82df5c7272a149f2ce6",
                4611686018427387904L)) {
            return (BaseRetrofit) PatchProxy.accessDispatch(params, null, redirect, true,
                    "3ce65e16ff4ee82df5c7272a149f2ce6");
        }
        // Double-checked so that only one thread constructs the instance, while calls after the
        // first skip the lock.
        if (instance == null) {
            synchronized (ConchDiscountRetrofit.class) {
                if (instance == null) {
                    instance = new ConchDiscountRetrofit();
                }
            }
        }
        return instance;
    }

    @Override
    public Retrofit b() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = ConchDiscountRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "2909329674cd103479c98f5d9e556afa",
                4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(params, this, redirect, false,
                    "2909329674cd103479c98f5d9e556afa");
        }
        // Passes PayBaseConfig.b().a() as the Context; because RetrofitFactory caches its
        // Retrofit, that Context matters only on the first build.
        return RetrofitFactory.getRetrofit(PayBaseConfig.b().a());
    }

    @Override
    public boolean a(@NonNull IRequestCallback callback, Exception e) {
        Object[] params = new Object[2];
        // Stays false on every path that does not reach the handler call.
        boolean authed = false;
        params[0] = callback;
        params[1] = e;
        ChangeQuickRedirect redirect = ConchDiscountRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a288e44762c0cc5547b1b6662b47ff8b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(params, this, redirect, false,
                    "a288e44762c0cc5547b1b6662b47ff8b");
        }
        if (e instanceof PayException) {
            PayException e1 = (PayException) e;
            if (isAuthErrorCode(e1.getCode())) {

                // Callbacks that are neither an Activity nor a support Fragment leave this null,
                // so the error is not handed on.
                Activity activity = null;
                if (callback instanceof Activity) {
                    activity = (Activity) callback;
                } else if (callback instanceof Fragment) {
                    // A Fragment that is not attached returns null here, which also leaves authed
                    // false.
                    activity = ((Fragment) callback).getActivity();
                }

                if (activity != null) {
                    // For example, a PayException with code 403 from an Activity callback calls
                    // the handler with 403 and its message and returns true; code 500 skips this
                    // and returns false.
                    PayBaseConfig.c().a(activity, e1.getCode(), e1.getMessage());
                    authed = true;
                }
            }
        } else {
            // A non-PayException is printed and reported as not handled.
            e.printStackTrace();
        }
        return authed;
    }

    // True for the status codes 401 to 405
    private boolean isAuthErrorCode(int code) {
        // The code is boxed so it can travel in the params array handed to PatchProxy.
        Object[] params = {new Integer(code)};
        ChangeQuickRedirect redirect = ConchDiscountRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "293a10750cec5f03a11491d05e0a953c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(params, this, redirect, false,
                    "293a10750cec5f03a11491d05e0a953c");
        }
        return code == 405 || code == 404 || code == 403 || code == 402 || code == 401;
    }
}
