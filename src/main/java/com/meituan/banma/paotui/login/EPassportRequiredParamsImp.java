/*
 * Answers the EPassport SDK's IRequiredParams queries for this app and is handed to
 * EPassportSdkManager.install by EPassportConfigManager.init. Fingerprint, channel, version and
 * UUID are read from FingerprintModel and AppInfo on each call. The app key, app name, org id and
 * app id are fixed values, and each remaining method returns null, 0 or false.
 */
package com.meituan.banma.paotui.login;

import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.net.model.FingerprintModel;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportRequiredParamsImp implements IRequiredParams {
    /**
     * Redirect checked by PatchProxy.isSupport in the non-constant getters; when it accepts, its
     * returned value replaces the normal result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getFingerprint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15954581)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15954581);
        }
        // Looked up on each call from the FingerprintModel singleton and not cached here, so it
        // follows any later change there.
        return FingerprintModel.getInstance().getDeviceFingerprint();
    }

    @Override
    public String getChannel() {
        return AppInfo.channel;
    }

    /**
     * Both inter-code methods and getServicePhone return null.
     */
    @Override
    public String getDefaultInterCode() {
        return null;
    }

    @Override
    public String getSelectedInterCode() {
        return null;
    }

    @Override
    public boolean isPrintable() {
        return false;
    }

    @Override
    public String getServicePhone() {
        return null;
    }

    @Override
    public String getAppKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4907303)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4907303);
        }
        return "app-paotui";
    }

    public String getAppVersion() {
        return AppInfo.appVersionName;
    }

    @Override
    public int getOrgId() {
        return 13;
    }

    /**
     * Read from AppInfo.getUuid(), the same source that PassportConfigManager's UUID hook uses.
     */
    public String getUuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2332175)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2332175);
        }
        return AppInfo.getUuid();
    }

    @Override
    public int getPasswordRule() {
        return 0;
    }

    @Override
    public int getPartType() {
        return 0;
    }

    @Override
    public boolean isI18nEnabled() {
        return false;
    }

    public String m() {
        return null;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    public String p() {
        return null;
    }

    public String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5676965)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5676965);
        }
        return "星河商户登录";
    }

    @Override
    public int getAppId() {
        return 72;
    }
}
