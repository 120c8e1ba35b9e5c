/*
 * Decides whether the new unicom SDK is used. A local switch from ChangeUnicomSDKHelper is checked
 * first, then a flag kept in memory and in CIP storage. The first call with the switch on loads
 * the stored flag, registers a Horn callback and marks initialisation done; later calls return the
 * in-memory flag. Each Horn update is parsed as JSON, the "useNewUnicomSdk" value is written to
 * memory and storage, and the unicom operator ("2") is reset when that value changes.
 */
package com.meituan.passport.onekeylogin.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.Config;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.utils.ChangeUnicomSDKHelper;
import com.meituan.passport.utils.LoganManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OperatorHornUtils {
    /**
     * Set once the stored flag is loaded and the Horn callback is registered, so later calls
     * neither reload nor register again.
     */
    public static boolean hornInitialized;
    /**
     * Starts false, is replaced by the stored value on the first initialising call, and is then
     * overwritten by each Horn update that carries the key.
     */
    public static boolean useNewUnicomSdk;
    /**
     * Null until isNewUnicomSdkEnabled first passes the switch check. Until then, Horn updates
     * change only the in-memory flag.
     */
    public static CIPStorageCenter storage;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void applyHornConfig(String config, OperatorLoginUtil operatorLoginUtil) {
        parseHornConfig(config, operatorLoginUtil);
    }

    private static void parseHornConfig(String config, OperatorLoginUtil operatorLoginUtil) {
        Object[] objArr = new Object[]{config, operatorLoginUtil};
        ChangeQuickRedirect changeQuickRedirect = OperatorHornUtils.changeQuickRedirect;
        JsonObject jsonObject = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14739897)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14739897);
            return;
        }
        // A null or empty config is ignored. Unparsable JSON is logged and leaves jsonObject null,
        // so the flag is not touched.
        if (!TextUtils.isEmpty(config)) {
            try {
                jsonObject = new JsonParser().parse(config).getAsJsonObject();
            } catch (Exception e) {
                LoganManager.log("OperatorHornUtils.parseResult", e.getMessage(), "");
                if (Config.isDebug()) {
                    System.out.println("LoginActivity-->parseResult Exception e1=" + e);
                }
            }
            // A config without the key leaves the flag, storage and operator state unchanged.
            if (jsonObject != null && jsonObject.get("useNewUnicomSdk") != null) {
                try {
                    // Example: with the flag false, {"useNewUnicomSdk":true} sets it to true and
                    // saves it. Because false differs from true, resetOperator("2") runs. If
                    // getAsBoolean throws, the flag keeps its old value.
                    boolean previousValue = useNewUnicomSdk;
                    useNewUnicomSdk = jsonObject.get("useNewUnicomSdk").getAsBoolean();
                    if (Config.isDebug()) {
                        System.out.println("LoginActivity-->OperatorHornUtils parseResult useNewUnicomSdk = "
                                + useNewUnicomSdk);
                    }
                    if (storage != null) {
                        storage.setBoolean("useNewUnicomSdk", useNewUnicomSdk);
                    }
                    // The unicom SDK switch flipped, so the unicom operator state is reset
                    if (previousValue != useNewUnicomSdk) {
                        operatorLoginUtil.resetOperator("2");
                    }
                } catch (Exception e) {
                    LoganManager.log("OperatorHornUtils.parseResult", e.getMessage(), "");
                    if (Config.isDebug()) {
                        System.out.println("LoginActivity-->parseResult Exception e2=" + e);
                    }
                }
            }
        }
    }

    public static boolean isNewUnicomSdkEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OperatorHornUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4147195)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4147195)).booleanValue();
        }
        // Captured by the Horn callback, which hands it to applyHornConfig when an update arrives.
        final OperatorLoginUtil loginUtil = OperatorLoginUtil.getInstance(ContextSingleton.getInstance());
        // With the switch off, the method returns false before any storage or Horn work, so
        // hornInitialized stays false and the next call checks again.
        if (!ChangeUnicomSDKHelper.getInstance().isSwitchEnabled()) {
            return false;
        }
        if (hornInitialized) {
            return useNewUnicomSdk;
        }
        storage = CIPStorageCenter.instance(ContextSingleton.getInstance(), "homepage_passport", 2);
        // This log runs before the stored value is read, so it records the in-memory flag, not the
        // persisted one.
        LoganManager.log("OperatorHornUtils.useNewUnicomSdk", ",isUnicomSDKHornInit=" + hornInitialized, ",useNewUnicomSdk=" + useNewUnicomSdk);
        // A missing stored entry defaults to false.
        useNewUnicomSdk = storage.getBoolean("useNewUnicomSdk", false);
        // Updates arrive later through the callback, so this call returns the stored value rather
        // than the remote one. Failed or empty results are ignored.
        Horn.register("unicom_onekeylogin_sdk_switch_android", new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                if (success && !TextUtils.isEmpty(result)) {
                    OperatorHornUtils.applyHornConfig(result, loginUtil);
                }
            }
        });
        hornInitialized = true;
        return useNewUnicomSdk;
    }
}
