package com.meituan.passport.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the carrier one-key login dialog through the one-key login module that the service loader
 * hands out; keeps the kind of page that opened it ("0" the home pages, "1" the others).
 */
public class OperatorLoginDialogUtils {
    private static String cidType;

    public static void showDialog(Activity activity, Map<String, String> extras) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        List<OperatorLoginDialogProvider> providers =
                ServiceLoader.getServices(OperatorLoginDialogProvider.class, "passport.operatorlogin.dialog");
        if (providers != null && !providers.isEmpty()) {
            providers.get(0).showOperatorLoginDialog((FragmentActivity) activity, extras);
        }
    }

    /** The user left the carrier login dialog for another way to log in. */
    public static void recordOtherLogin(Activity activity) {
        Map<String, Object> lab = new HashMap<>();
        lab.put("cid_type", cidType);
        StatisticsUtils.reportClick(activity, "b_group_operator_login_dialog_other", "c_edycunb", lab);
    }

    public static void setCidType(String type) {
        cidType = type;
    }

    public static String getCidType() {
        return cidType;
    }
}
