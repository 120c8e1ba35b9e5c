/*
 * Supplies the MRN container with this app's fixed identity: name, version name and code, route
 * prefix, channel, device UUID, and several constant keys and flags. The IAppProvider getters at
 * the end each delegate to one of the short-named methods, which return a literal or a value read
 * from AppInfo. Most of those methods first ask PatchProxy whether a replacement is registered for
 * their numeric id on the shared changeQuickRedirect. If one is, they return the dispatched result
 * instead of their own body. The stored context is never read by any method in this class.
 */
package com.meituan.banma.paotui.mrn;

import android.content.Context;

import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrandMrnAppProvider implements IAppProvider {
    /**
     * Shared by every redirectable method in this class; each call passes it to PatchProxy
     * together with that method's own numeric id, and the id is what tells the methods apart in
     * these checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for callers only; nothing in this class reads it.
     */
    public Context context;

    public ErrandMrnAppProvider(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        // Only when PatchProxy takes over does construction skip the assignment below, which
        // leaves the field null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8215869)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8215869);
            return;
        }
        this.context = context;
    }

    public String i() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2840480)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2840480);
        }
        // Returned to the container through getAppName.
        return "banma_paotui";
    }

    public String j() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        // No getter in this class delegates to j, k, q, b, f or h, or to the boolean and int flags
        // below; these values are reached only through their own names.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2422130) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2422130) : "5c9c2fc41c9d444cdace4569";
    }

    public String k() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14041542) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14041542) : "banma_paotui_test";
    }

    public String l() {
        // There is no PatchProxy check here, so the channel always comes straight from
        // AppInfo.walleChannelUrl and cannot be redirected; getChannel returns it.
        return AppInfo.walleChannelUrl;
    }

    public String m() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 214289) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 214289) : "3.54.3.1085";
    }

    public int n() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        // Returned by getVersionCode; a redirected result arrives boxed as an Integer and is
        // unboxed here.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16702650) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16702650)).intValue() : 300540003;
    }

    public String o() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        // Route prefix for container pages; getUriPrefix returns it.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 566151) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 566151) : "ipaotui://paotui.meituan.com";
    }

    public String p() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        // Read from AppInfo on every call rather than cached, so getUUID reflects whatever
        // AppInfo.getUuid returns at that moment.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4522788) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4522788) : AppInfo.getUuid();
    }

    public String q() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14627019) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14627019) : "ipaotui://www.meituan.com/web?url=";
    }

    public String b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2552271) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2552271) : "UNKNOWN";
    }

    /**
     * These three flags, g and a(String) return constants without any PatchProxy check, so no
     * redirection can change their results.
     */
    public boolean c() {
        return false;
    }

    public boolean d() {
        return false;
    }

    public boolean e() {
        return false;
    }

    public String f() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15120989) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15120989) : "errand";
    }

    public int g() {
        return 72;
    }

    public String h() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13076657) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13076657) : "58d9df00e6b1a92acfd17fbb";
    }

    /**
     * Accepts every argument, null included, because the parameter is ignored.
     */
    public boolean a(String str) {
        return true;
    }

    public String a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnAppProvider.changeQuickRedirect;
        // Backs getMRNVersion below.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 689730) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 689730) : "";
    }

    // The container's names for the values above.
    @Override
    public String getAppName() {
        return i();
    }

    @Override
    public String getVersionName() {
        return m();
    }

    @Override
    public int getVersionCode() {
        return n();
    }

    @Override
    public String getUriPrefix() {
        return o();
    }

    @Override
    public String getUUID() {
        return p();
    }

    @Override
    public String getChannel() {
        return l();
    }

    /** The app names no container version of its own. */
    @Override
    public String getMRNVersion() {
        return a();
    }
}
