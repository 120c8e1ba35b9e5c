/*
 * Lets React Native JavaScript write log lines through the native CLogUtils logger, exposed under
 * the module name "ErrandLog". Each log call forwards the tag and message and settles the
 * JavaScript promise with the outcome.
 */
package com.meituan.banma.paotui.mrn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrandLogModule extends ReactContextBaseJavaModule {
    public static final String NAME = "ErrandLog";
    public static ChangeQuickRedirect changeQuickRedirect;

    public ErrandLogModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2399359)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2399359);
        }
    }

    @ReactMethod
    public void log(String tag, String message, Promise promise) {
        Object[] objArr = {tag, message, promise};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12175702)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12175702);
            return;
        }
        // Logging and resolving share one try block, so any Exception thrown while logging reaches
        // JavaScript as a rejection carrying that exception instead of a resolution with null.
        try {
            CLogUtils.log(tag, (Object) message);
            promise.resolve((Object) null);
        } catch (Exception e) {
            promise.reject((Throwable) e);
        }
    }

    @Override
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The name returned here is the one JavaScript uses to look the module up, so changing
        // NAME changes that lookup.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4490576) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4490576) : NAME;
    }
}
