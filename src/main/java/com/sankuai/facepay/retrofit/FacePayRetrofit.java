/*
 * Provides one shared BaseRetrofit for face-pay requests and fills in its two overridden methods.
 * a decides whether a request error is passed to PayBaseConfig.c().a together with the host
 * Activity, and b supplies the Retrofit built by RetrofitFactory using the Context from
 * PayBaseConfig.b().a().
 */
package com.sankuai.facepay.retrofit;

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

public class FacePayRetrofit extends BaseRetrofit {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance with a double-checked lock on the class.
     */
    public static FacePayRetrofit instance;

    public static BaseRetrofit getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "054f2661c68b0606c03e030a870cb357", 4611686018427387904L)) {
            return (BaseRetrofit) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "054f2661c68b0606c03e030a870cb357");
        }
        if (instance == null) {
            synchronized (FacePayRetrofit.class) {
                if (instance == null) {
                    instance = new FacePayRetrofit();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean a(@NonNull IRequestCallback callback, Exception e) {
        if (PatchProxy.isSupport(new Object[]{callback, e}, this, changeQuickRedirect, false, "e06a9f213a19898a6960de4e42613cbf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{callback, e}, this, changeQuickRedirect, false, "e06a9f213a19898a6960de4e42613cbf");
        }
        // Only a PayException can lead to true; any other exception is printed and a returns
        // false.
        if (e instanceof PayException) {
            PayException payException = ((PayException) e);
            if (isAuthFailure(payException.getCode())) {
                Activity activity = null;

                // The callback counts only when it is itself an Activity or a support Fragment; a
                // Fragment not attached to an Activity returns null here and the method falls
                // through to false.
                if (callback instanceof Activity) {
                    activity = (Activity) callback;
                } else if (callback instanceof Fragment) {
                    activity = ((Fragment) callback).getActivity();
                }

                if (activity != null) {
                    // Example: code 403 from an attached Fragment reaches this call and returns
                    // true; code 500, or code 401 from a callback that is neither Activity nor
                    // Fragment, returns false.
                    PayBaseConfig.c().a(activity, payException.getCode(), payException.getMessage());
                    return true;
                }
            }
        } else {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isAuthFailure(int code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "5612122d48728e98450692cb70e4e8f1", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "5612122d48728e98450692cb70e4e8f1");
        }
        // True only for codes 401 through 405; 400 and 406 fall outside the set.
        return code == 405 || code == 404 || code == 403 || code == 402 || code == 401;
    }

    @Override
    public Retrofit b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eafa1b0753268fb09052281f759ab154", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eafa1b0753268fb09052281f759ab154");
        }
        // RetrofitFactory caches its Retrofit, so every call after the first returns the same
        // object whatever Context is passed.
        return RetrofitFactory.getRetrofit(PayBaseConfig.b().a());
    }
}
