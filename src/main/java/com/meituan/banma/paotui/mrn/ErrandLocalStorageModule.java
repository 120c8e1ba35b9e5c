/*
 * Exposes a key-value store to React Native JavaScript under the module name "ErrandLocalStorage",
 * backed by the static CommonSPUtil app-string methods. getItem reads a key and setItem writes or
 * removes one, and both answer through the promise the bridge passes in. The module keeps no state
 * of its own, so calls may arrive in any order.
 */
package com.meituan.banma.paotui.mrn;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nonnull;

public class ErrandLocalStorageModule extends ReactContextBaseJavaModule {
    public static final String NAME = "ErrandLocalStorage";
    public static ChangeQuickRedirect changeQuickRedirect;

    public ErrandLocalStorageModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        Object[] objArr = new Object[]{reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a dispatch for this method id, the arguments go to
        // PatchProxy.accessDispatch instead; the same guard recurs in the methods below, and most
        // of them then skip their own body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16747966)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16747966);
        }
    }

    @ReactMethod
    public void getItem(String key, Promise promise) {
        Object[] objArr = {key, promise};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3997775)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3997775);
        } else if (promise != null) {
            // Null and empty keys both fail with code "-1"; otherwise the result is whatever
            // CommonSPUtil.getAppString returns for the key, with "" passed as its second
            // argument.
            if (TextUtils.isEmpty(key)) {
                promise.reject("-1", "key 不可以为空");
            } else {
                promise.resolve(CommonSPUtil.getAppString(key, ""));
            }
        }
    }

    @ReactMethod
    public void setItem(String key, String value, Promise promise) {
        Object[] objArr = {key, value, promise};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14852884)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14852884);
        } else if (promise != null) {
            if (TextUtils.isEmpty(key)) {
                promise.reject("-1", "key 不可以为空");
                return;
            }
            // an empty value removes the key
            if (TextUtils.isEmpty(value)) {
                CommonSPUtil.removeAppKey(key);
            } else {
                CommonSPUtil.setAppString(key, value);
            }
            // Resolves with null once the write or removal has returned.
            promise.resolve((Object) null);
        }
    }

    @Override
    @Nonnull
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4378850) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4378850) : NAME;
    }
}
