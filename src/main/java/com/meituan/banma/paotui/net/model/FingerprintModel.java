/*
 * Produces the device fingerprint string through MTGuard, using one shared DFPInfoProviderImpl
 * that answers the library's questions about the app. The provider reads the UUID, channel and
 * push token from AppInfo and AppPrefs on each call and returns fixed strings for business, source
 * and dpid. FingerprintModel is a single, eagerly created instance reached through getInstance.
 */
package com.meituan.banma.paotui.net.model;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingerprintModel extends BaseModel {

    public static final String TAG = FingerprintModel.class.getSimpleName();

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The provider has no instance state, so one instance serves every fingerprint request.
     */
    public static final DFPInfoProvider dfpInfoProvider = new DFPInfoProviderImpl();
    public static final FingerprintModel INSTANCE = new FingerprintModel();

    public static FingerprintModel getInstance() {
        return INSTANCE;
    }

    public String getDeviceFingerprint() {
        String fp;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2203067)) {
            fp = (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2203067);
        } else {
            // Nothing is stored in this class, so each call asks MTGuard again with the provider.
            fp = MTGuard.deviceFingerprintData(dfpInfoProvider);
        }

        return fp;
    }

    /**
     * Its getters read live app state each time they are called; no value is captured when the
     * provider is built.
     */
    private static class DFPInfoProviderImpl implements DFPInfoProvider {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getUUID() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5491313) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5491313) : AppInfo.getUuid();
        }

        @Override
        public String getChannel() {
            // Read directly from the static AppInfo.channel, with no redirect check.
            return AppInfo.channel;
        }

        @Override
        public String getPushToken() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3953933) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3953933) : AppPrefs.getPushToken();
        }

        @Override
        public String business() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1132236) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1132236) : "DP";
        }

        /**
         * Returns null, so no optional data is supplied.
         */
        @Override
        public String optional() {
            return null;
        }

        @Override
        public String source() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15499542) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15499542) : "DP";
        }

        @Override
        public String dpid() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15993450) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15993450) : "DP";
        }

        @Override
        public String getMagicNumber() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11559205) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11559205) : "YOUR_DFP_MAGIC_NUMBER";
        }
    }
}
