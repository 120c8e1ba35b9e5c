package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.content.Context;

import com.sankuai.android.share.common.bean.QQCallbackBean;

/**
 * Hands a QQ share's result to the listener of that share.
 */
public class QQShareService {

    public static void handleCallback(Context context, QQCallbackBean callback) {
        if (callback.shareListener != null) {
            callback.shareListener.share(callback.type, callback.shareStatus);
        }
    }
}
