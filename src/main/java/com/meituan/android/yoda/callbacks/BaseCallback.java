/*
 * Base for the callback classes here, holding the state they share: the application context, a
 * weak handle to the starting FragmentActivity and the listener that results go to. Subclasses
 * fill switchListener, override verify and call request, which sends the request code with a value
 * taken from YodaPlugins. toSwitchListener adapts a plain YodaResponseListener so code that
 * expects an IFragmentSwitchListener can report to it. Each method first lets PatchProxy take over
 * the call when a redirect is installed.
 */
package com.meituan.android.yoda.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.lang.ref.WeakReference;

public abstract class BaseCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Application context taken from the activity, so holding it does not keep the activity alive;
     * null when constructed with a null activity.
     */
    public Context context;

    /**
     * Weak so a finished activity can be collected while work is still pending; null if no
     * activity was given.
     */
    public WeakReference<FragmentActivity> activityRef;

    /**
     * Set by subclasses; this class never assigns it.
     */
    public IFragmentSwitchListener switchListener;

    /**
     * A null activity leaves context and activityRef null, and getActivity then returns null.
     */
    public BaseCallback(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77c6297beecb642bc5359944a582330c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77c6297beecb642bc5359944a582330c");
            return;
        }
        this.activityRef = null;
        if (fragmentActivity != null) {
            this.context = fragmentActivity.getApplicationContext();
            this.activityRef = new WeakReference<>(fragmentActivity);
        }
    }

    public FragmentActivity getActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e3853c05c89a80bf64d8016ab5e6069", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e3853c05c89a80bf64d8016ab5e6069");
        }
        // Returns null when no activity was given or ViewUtil reports it finishing; otherwise it
        // reads the reference again, which may itself be null if the activity was collected, so
        // callers must check before touching UI.
        return (this.activityRef == null || ViewUtil.isActivityFinishing(this.activityRef.get())) ? null : this.activityRef.get();
    }

    /**
     * A null listener comes back as null and one that already implements IFragmentSwitchListener
     * is returned unchanged; any other listener gets a wrapper.
     */
    public IFragmentSwitchListener toSwitchListener(YodaResponseListener yodaResponseListener) {
        Object[] objArr = {yodaResponseListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c59ec4182cceb0de3892a6916892af7c", 4611686018427387904L)) {
            return (IFragmentSwitchListener) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c59ec4182cceb0de3892a6916892af7c");
        } else if (yodaResponseListener == null || (yodaResponseListener instanceof IFragmentSwitchListener)) {
            return (IFragmentSwitchListener) yodaResponseListener;
        } else {
            // Wraps a plain response listener; fragment switching is ignored
            return new IFragmentSwitchListener() {
                // Each anonymous class carries its own redirect hook, separate from the outer
                // class's.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.android.yoda.interfaces.IFragmentSwitchListener
                public void onSwitch(String requestCode, int type, Bundle bundle) {
                }

                @Override // com.meituan.android.yoda.interfaces.IFragmentSwitchListener
                public void onNextVerify(String requestCode, int type, Bundle bundle) {
                }

                @Override // com.meituan.android.yoda.interfaces.IFragmentSwitchListener
                public void onYodaResponse(String requestCode, String responseCode) {
                    Object[] objArr2 = {requestCode, responseCode};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "53f141515a3b29235a9747294f5f3c38", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "53f141515a3b29235a9747294f5f3c38");
                        return;
                    }
                    // The wrapped listener is never null here, since the null case returned
                    // earlier.
                    yodaResponseListener.onYodaResponse(requestCode, responseCode);
                }

                @Override // com.meituan.android.yoda.interfaces.IFragmentSwitchListener
                public void onCancel(String requestCode) {
                    Object[] objArr2 = {requestCode};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "47e40e55b760aedef1a6505dbac2aefb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "47e40e55b760aedef1a6505dbac2aefb");
                        return;
                    }
                    yodaResponseListener.onCancel(requestCode);
                }

                @Override // com.meituan.android.yoda.interfaces.IFragmentSwitchListener
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    Object[] objArr2 = {requestCode, error};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "a74f23b963a4fc8dfd6581716055a89e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "a74f23b963a4fc8dfd6581716055a89e");
                        return;
                    }
                    yodaResponseListener.onError(requestCode, error);
                }
            };
        }
    }

    /**
     * Sends request requestCode with a value from YodaPlugins, and results go to iRequestListener.
     */
    public void request(String requestCode, IRequestListener<ResponseBody> iRequestListener) {
        Object[] objArr = {requestCode, iRequestListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b82d25de93668944baf2a1a1e5a271e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b82d25de93668944baf2a1a1e5a271e9");
            return;
        }
        // A null or empty custom value falls back to the plugin's getDefaultValue(0).
        String value = YodaPlugins.b().getCustomValue();
        if (TextUtils.isEmpty(value)) {
            value = YodaPlugins.b().getDefaultValue(0);
        }
        // The caller's requestCode is sent on unchanged, and the listener gets the outcome from
        // NetworkHelper.
        NetworkHelper.getInstance().request(requestCode, value, iRequestListener);
    }

    /**
     * Does nothing here; CaptchaVerifyCallback overrides it to start its request chain.
     */
    public void verify(String str, String str2) {
    }
}
