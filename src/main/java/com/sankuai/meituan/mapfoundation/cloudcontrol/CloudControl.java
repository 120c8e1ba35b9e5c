/*
 * Wraps Horn so callers can register for a config key with a single-method ICloudControlCallback
 * instead of a HornCallback. register delegates to registerWithParams with null params.
 * registerWithParams builds an adapter callback and picks the Horn.register overload by whether
 * params were given. setDebug passes its arguments straight to Horn.debug.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 云控的接口封装
 */

public final class CloudControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setDebug(Context context, String appToken, boolean isEnvDeploy) {
        if (PatchProxy.isSupport(new Object[]{context, appToken, new Byte(isEnvDeploy ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16644245)) {
            PatchProxy.accessDispatch(new Object[]{context, appToken, new Byte(isEnvDeploy ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16644245);
            return;
        }
        Horn.debug(context, appToken, isEnvDeploy);
    }

    public static void register(String key, ICloudControlCallback callback) {
        if (PatchProxy.isSupport(new Object[]{key, callback}, null, changeQuickRedirect, 14189331)) {
            PatchProxy.accessDispatch(new Object[]{key, callback}, null, changeQuickRedirect, 14189331);
            return;
        }
        registerWithParams(key, callback, null);
    }

    public static void registerWithParams(String key, final ICloudControlCallback callback, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{key, callback, params}, null, changeQuickRedirect, 8420326)) {
            PatchProxy.accessDispatch(new Object[]{key, callback, params}, null, changeQuickRedirect, 8420326);
            return;
        }
        // Any exception thrown while building or registering is swallowed, so a failed
        // registration leaves the caller with neither a callback nor an error.
        try {
            HornCallback hornCallback = new HornCallback() {
                @Override
                public void onChanged(boolean isOk, String bodyString) {
                    // Failed updates are dropped, so the callback fires only when isOk is true,
                    // and a null body reaches it as "" rather than null.
                    if (!isOk) return;
                    if (null == bodyString) {
                        bodyString = "";
                    }
                    // A null callback is still registered with Horn, but its updates are discarded
                    // here.
                    if (null != callback) {
                        callback.onResult(bodyString);
                    }
                }
            };
            if (params == null) {
                Horn.register(key, hornCallback);
            } else {
                Horn.register(key, hornCallback, params);
            }
        } catch (Exception ignored) {

        }
    }
}
