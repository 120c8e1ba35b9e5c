// Stand-in for the QQ open SDK's entry (a share and sign-in provider's SDK, not served): a QZone
// share is handed to the QQ app when it is installed and reported complete once QQ takes it;
// without QQ it fails. A sign-in is handed to the QQ app the same way (request 11101), and the
// QQ app's answer (its "key_response" JSON) comes back through onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** The QQ app's package, which takes the shares. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** The action under which the QQ app takes a QZone share. */
    public static final String ACTION_SHARE_TO_QZONE = "com.tencent.mobileqq.SHARE_TO_QZONE";

    public static final String ACTION_LOGIN = "com.tencent.mobileqq.LOGIN";
    public static final int REQUEST_LOGIN = 11101;

    private final String appId;
    private String accessToken;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQZone(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(ACTION_SHARE_TO_QZONE).setPackage(QQ_PACKAGE)
                .putExtras(params).putExtra("appId", appId);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "未安装QQ", e.getMessage()));
            return;
        }
        listener.onComplete(null);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE).putExtra("appId", appId).putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "未安装QQ", e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new org.json.JSONObject(String.valueOf(data.getStringExtra("key_response"))));
        } catch (org.json.JSONException e) {
            listener.onError(new UiError(-4, "bad response", e.getMessage()));
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
