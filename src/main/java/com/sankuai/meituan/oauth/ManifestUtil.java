package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the third-party app ids that the app declares as meta-data in its manifest. */
public class ManifestUtil {
    public static String getQQAppId(Context context) {
        return metaData(context, "QQ_APP_ID");
    }

    public static String getWeChatAppId(Context context) {
        return metaData(context, "WECHAT_APP_ID");
    }

    /** The QQ client id of the OAuth requests: the QQ app id. */
    public static String getQQClientId(Context context) {
        return getQQAppId(context);
    }

    /** Null when the manifest declares no such value. */
    static String metaData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
