/*
 * Supplies the push service's environment settings by overriding PushEnvironment's one-letter
 * accessors with fixed or app-derived values. The app identifier, the network type read through
 * the stored context, and the app name are fetched at call time. The three icon methods share one
 * notification drawable, and i returns a white colour resource.
 */
package com.meituan.banma.paotui.push;

import android.content.Context;

import com.dianping.base.push.pushservice.PushEnvironment;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.utility.NetUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DpPushEnvironment extends PushEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used by c(), which passes it to NetUtil.getNetworkType on each call; if a patch handles the
     * constructor, this field stays null.
     */
    public Context context;

    public DpPushEnvironment(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2505664)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2505664);
            return;
        }
        this.context = context;
    }

    /**
     * Each method with a PatchProxy check returns the patch's value when a hot patch is
     * registered, and runs its own body otherwise.
     */
    @Override
    public String b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15384284)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15384284);
        }
        return AppInfo.getAppIdentifier();
    }

    @Override
    public String c() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16110046)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16110046);
        }
        return NetUtil.getNetworkType(this.context);
    }

    /**
     * This method and the two after it have no PatchProxy check and return their values directly.
     */
    @Override
    public String d() {
        return AppApplication.appName;
    }

    /**
     * a() is fixed at false and e() at null, whatever the app state.
     */
    @Override
    public boolean a() {
        return false;
    }

    @Override
    public String e() {
        return null;
    }

    /**
     * f, g and h all return the same notification_icon drawable id, so changing that one resource
     * affects all three.
     */
    @Override
    public int f() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4264416)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4264416)).intValue();
        }
        return R.drawable.notification_icon;
    }

    @Override
    public int g() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5516383)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5516383)).intValue();
        }
        return R.drawable.notification_icon;
    }

    @Override
    public int h() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8306355)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8306355)).intValue();
        }
        return R.drawable.notification_icon;
    }

    @Override
    public int i() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10548673)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10548673)).intValue();
        }
        // This colour comes from the svg library's R class, not the app's own R.
        return com.horcrux.svg.R.color.white;
    }
}
