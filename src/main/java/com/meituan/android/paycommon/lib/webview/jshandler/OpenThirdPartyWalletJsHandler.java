/*
 * Opens a phone maker's wallet app chosen from Build.BRAND and tells the page whether it started.
 * exec checks for a host Activity, asks getIntentFromBrand for a prebuilt Intent from the static
 * table, and starts it. The result reaches the page through onSuccess or onError. A missing
 * Activity, an unlisted brand, or ActivityNotFoundException each lead to onError, and the
 * exception case also logs an analytics event carrying the exception message.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paycommon.lib.webview.PayBaseJSHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class OpenThirdPartyWalletJsHandler extends PayBaseJSHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled once when the class loads. Keys are lower-case brand names, and two keys point at the
     * same Intent object.
     */
    public static final HashMap<String, Intent> map = new HashMap<>();
    static {
        Intent xiaoimi_intent = new Intent();
        // This Intent names no component, so it goes to whichever app handles the URI scheme.
        xiaoimi_intent.setData(Uri.parse("mipay://walletapp?id=mipay.bankCardList"));
        xiaoimi_intent.setAction(Intent.ACTION_VIEW);

        Intent huawei_intent = new Intent();
        // An explicit component by package and class name, so only that one app can receive this
        // Intent.
        ComponentName cn = new ComponentName("com.huawei.wallet", "com.huawei.wallet.view.MainActivity");
        huawei_intent.setComponent(cn);
        huawei_intent.setAction(Intent.ACTION_VIEW);

        map.put("xiaomi".toLowerCase(), xiaoimi_intent);
        map.put("huawei".toLowerCase(), huawei_intent);
        // Reusing the previous Intent makes this brand open the same component.
        map.put("honor".toLowerCase(), huawei_intent);
    }

    @Override
    public void exec() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OpenThirdPartyWalletJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6feb95c30a26eb684401198c26d3bdaf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6feb95c30a26eb684401198c26d3bdaf");
            return;
        }
        if (jsHost().getActivity() != null) {
            Intent intent = getIntentFromBrand(Build.BRAND);
            if (intent == null) {
                onError();
            } else {
                // startActivity throws ActivityNotFoundException when no app matches, for example
                // when the wallet is not installed. That case is logged and turned into an error.
                try {
                    jsHost().getActivity().startActivity(intent);
                    // Success here only means the Activity was started, not that anything was done
                    // in the wallet.
                    onSuccess();
                } catch (ActivityNotFoundException e) {
                    AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                            .add("scene", "OpenThirdPartyWalletJsHandler_exec")
                            .add("message", e.getMessage())
                            .build());
                    onError();
                }
            }
        } else {
            onError();
        }
    }

    /**
     * The success callback carries no data.
     */
    private void onSuccess() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OpenThirdPartyWalletJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0d51f93006b9402dab66e232b3beb2d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0d51f93006b9402dab66e232b3beb2d6");
            return;
        }
        jsCallback();
    }

    private void onError() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OpenThirdPartyWalletJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ac5fa2e9677b5b5bd46ed99d0906a137",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ac5fa2e9677b5b5bd46ed99d0906a137");
            return;
        }
        jsCallbackPayError("could not open wallet app");
    }

    private Intent getIntentFromBrand(String brand) {
        Object[] os = {brand};
        ChangeQuickRedirect changeQuickRedirect = OpenThirdPartyWalletJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9143bd3bbfd0fb87159868248cf96209",
                4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "9143bd3bbfd0fb87159868248cf96209");
        }
        // The lookup lowercases the brand, so a brand reported as "ABC" matches the key "abc". An
        // unknown brand returns null, which exec treats as an error.
        if (!map.containsKey(brand.toLowerCase())) {
            return null;
        }

        return map.get(brand.toLowerCase());

    }

}
