// Stand-in for the QQ open SDK's entry (a share and sign-in provider's SDK, not served): a QZone
// share is handed to the QQ app when it is installed and reported complete once QQ takes it;
// without QQ it fails.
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

    private final String appId;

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
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
            return;
        }
        listener.onComplete(null);
    }
}
