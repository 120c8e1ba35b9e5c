package com.meituan.banma.paotui.login;

import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.net.model.FingerprintModel;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Supplies the values the EPassport SDK reads at install time; EPassportConfigManager.init passes
 * this object to install. Most entries are fixed constants or app info, and several return null,
 * false or 0.
 */
public class EPassportRequiredParamsImp implements IRequiredParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15954581)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15954581);
        }
        // Uses the same device fingerprint source as the FingerPrintHook in PassportConfigManager.
        return FingerprintModel.getInstance().getDeviceFingerprint();
    }

    @Override
    public String b() {
        return AppInfo.channel;
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public String f() {
        return null;
    }

    @Override
    public String g() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4907303)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4907303);
        }
        return "app-paotui";
    }

    @Override
    public String h() {
        return AppInfo.appVersionName;
    }

    @Override
    public int i() {
        return 13;
    }

    @Override
    public String j() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2332175)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2332175);
        }
        // The uuid is read from AppInfo on each call rather than cached here.
        return AppInfo.getUuid();
    }

    @Override
    public int k() {
        return 0;
    }

    @Override
    public boolean l() {
        return false;
    }

    @Override
    public String m() {
        return null;
    }

    @Override
    public String n() {
        return null;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public String p() {
        return null;
    }

    @Override
    public String q() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5676965)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5676965);
        }
        return "星河商户登录";
    }

    @Override
    public int r() {
        return 72;
    }
}
