/*
 * Base class for React Native modules that keeps a list of ResultProxyManager handler keys. When
 * the catalyst instance is destroyed, it unregisters every key still listed.
 */
package com.meituan.banma.paotui.mrn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.meituan.banma.paotui.mrn.proxy.ResultProxyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件基类，组件销毁时移除组件内部未处理的回调
 */
public abstract class BmBaseReactModule extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 组件内部未处理的回调列表，在组件销毁时需要移除。
     */
    public List<Integer> pendingResultHandler;

    public BmBaseReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 3532889)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 3532889);
            return;
        }
        pendingResultHandler = new ArrayList<>();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7668238)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7668238);
            return;
        }
        // The superclass teardown runs first. Then each key is unregistered and the list is
        // cleared, so a second destroy call finds nothing left to unregister.
        super.onCatalystInstanceDestroy();
        for (int key : pendingResultHandler) {
            ResultProxyManager.getInstance().unregisterHandler(key);
        }
        pendingResultHandler.clear();
    }
}
