package com.meituan.android.offline.file;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Patch 数据回调的接收器
 */
public class PatchReceiver extends ResultReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PatchCallback callback;

    /**
     * Create a new ResultReceive to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     *
     * @param handler
     */
    public PatchReceiver(Handler handler, PatchCallback callback) {
        // Java requires super to run first, so the handler is set even when a patch takes over the
        // rest.
        super(handler);
        if (PatchProxy.isSupport(new Object[]{handler, callback}, this, changeQuickRedirect, false, "7b43f07b380af24aa88d4441aad80963", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, callback}, this, changeQuickRedirect, false, "7b43f07b380af24aa88d4441aad80963");
            return;
        }
        this.callback = callback;
    }

    /**
     * The result code is dropped; only the Bundle reaches the callback, which is null when none
     * was given.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), resultData}, this, changeQuickRedirect, false, "25a300ccb7b8a235b2d646b7d5021a91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), resultData}, this, changeQuickRedirect, false, "25a300ccb7b8a235b2d646b7d5021a91");
            return;
        }
        super.onReceiveResult(resultCode, resultData);
        if (callback != null) {
            callback.onResult(resultData);
        }
    }
}
