/*
 * Installs the ePassport SDK on first use and returns its singleton. getSdk checks a static flag
 * under the class lock and calls initSdk only while the flag is false. initSdk builds a theme with
 * account-or-mobile login, app colours, logo and style, and a right-side register link. It then
 * installs the SDK with the application context and an IRequiredParams. That object supplies the
 * app key and secret, version, UUID and device fingerprint, and returns null, false or fixed
 * numbers for the remaining parameters.
 */
package com.meituan.banma.paotui.login;

import android.view.View;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.model.FingerprintModel;
import com.meituan.banma.paotui.utility.LegworkBLoginUtil;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportSDKProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "EPassportSDKProvider";
    /**
     * Set only by getSdk, and only after initSdk returns; if initSdk throws, the flag stays false
     * and the next getSdk call tries the install again.
     */
    public static boolean sdkInitialized = false;

    /**
     * Being static and synchronized, this locks on the class, so two threads calling it first at
     * the same time cannot both run the install through this path.
     */
    public static synchronized EPassportSDK getSdk() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bd525a6b06e8cc92585b185dce586b3e", 4611686018427387904L)) {
            return (EPassportSDK) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bd525a6b06e8cc92585b185dce586b3e");
        }
        if (!sdkInitialized) {
            initSdk();
            sdkInitialized = true;
        }
        // The singleton is returned on every call, including the first, after the install has run.
        return EPassportSDK.getInstance();
    }

    public static void initSdk() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "41512bab297b1d5b5d45426b9670c3c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "41512bab297b1d5b5d45426b9670c3c9");
            return;
        }
        LogUtils.logObject(TAG, (Object) "Epassport init");
        // The right-side text uses the register string; its click listener opens sign-up on
        // whatever activity is current at click time, not the one that built the theme.
        EPassportTheme theme = new EPassportTheme.Builder().setThemeColor(R.color.e_passport_login_tab_select_color).setButtonBackground(R.drawable.common_button_bg).setLoginType(EPassportTheme.LoginType.ACCOUNT_MOBILE).setRightText(R.string.register).setAppLogo(R.mipmap.ic_launcher).setAutoFinish(false).setThemeId(R.style.AppTheme).setRightClickListener(new View.OnClickListener() { // from class: com.meituan.banma.paotui.login.EPassportSDKProvider.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5c111f9c9c93950be24582f1da55d4ad", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5c111f9c9c93950be24582f1da55d4ad");
                } else if (ApplicationContext.getCurrentActivity() != null) {
                    LegworkBLoginUtil.signUp2(ApplicationContext.getCurrentActivity());
                }
            }
        }).build();
        // The install gets the application context, so the SDK keeps no reference to any single
        // activity.
        EPassportSDK.getInstance().install(AppApplication.getAppContext(), theme, new EPassportSDK.IRequiredParams() { // from class: com.meituan.banma.paotui.login.EPassportSDKProvider.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public String getAppKey() {
                return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76fc415ae4df9895af9d00fd901f1c93", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76fc415ae4df9895af9d00fd901f1c93") : "YOUR_APP_KEY";
            }

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public String getAppSecret() {
                return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c58b05f10d7edae8a764fbfe5567e9f2", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c58b05f10d7edae8a764fbfe5567e9f2") : "YOUR_APP_SECRET";
            }

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public String getBizServicePhone() {
                // Null here, and for both sub-brand values below, means these optional values are
                // not supplied.
                return null;
            }

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public String getSubBrandWaimaiAppKey() {
                return null;
            }

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public String getSubBrandWaimaiAppSecret() {
                return null;
            }

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public boolean getLogDebug() {
                return false;
            }

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public int getPartType() {
                return 0;
            }

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public String getAppVersion() {
                // Read from AppInfo on each call, not captured when the SDK is installed.
                return AppInfo.appVersionName;
            }

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public String getUUID() {
                // The UUID and the device fingerprint below are also fetched on each call, so
                // later changes in AppInfo or FingerprintModel are passed through.
                return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49ba1a74bb203332475bbdcbf12ab8ba", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49ba1a74bb203332475bbdcbf12ab8ba") : AppInfo.getUuid();
            }

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public String getFingerPrint() {
                return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a5055fe21c2bbb680a935c8471a2f57", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a5055fe21c2bbb680a935c8471a2f57") : FingerprintModel.getInstance().getDeviceFingerprint();
            }

            @Override // com.meituan.epassport.EPassportSDK.IRequiredParams
            public int getBgSource() {
                return 13;
            }
        });
    }
}
