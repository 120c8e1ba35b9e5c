package com.meituan.epassport.base.thirdparty;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the third-party app ids that the app declares as meta-data in its manifest. */
public class EPManifestUtil {
    public static String getAppId(Context context) {
        return metaData(context, "EPASSPORT_APP_ID");
    }

    public static String getWechatAppId(Context context) {
        return metaData(context, "EPASSPORT_WECHAT_APP_ID");
    }

    /** Null when the manifest declares no such value. */
    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
