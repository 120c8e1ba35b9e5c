/*
 * Receives the outcome of a share made through the Tencent SDK's IUiListener callbacks and passes
 * it on to an OnShareListener as COMPLETE, FAILED or CANCEL, tagged with the share type given at
 * construction. Success shows a fixed success message, and errors show text taken from the
 * UiError. Cancel shows nothing. The context and the listener may each be null; when one is, the
 * step that needs it is skipped and the other steps still run.
 */
package com.sankuai.android.share.interfaces;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareListener implements IUiListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public OnShareListener listener;
    public IShareBase.ShareType shareType;
    public Context context;

    /**
     * Stores the three arguments as given without checking them; the callbacks do the null checks
     * instead.
     */
    public QQShareListener(OnShareListener listener, Context context, IShareBase.ShareType shareType) {
        Object[] args = {listener, context, shareType};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports a patch for this member, the call goes to
        // PatchProxy.accessDispatch and the body below is skipped; every method in these files
        // opens with this same check.
        if (PatchProxy.isSupport(args, this, redirect, false, "2d75d2f025074ba12772e2829839992b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2d75d2f025074ba12772e2829839992b");
            return;
        }
        this.listener = listener;
        this.context = context;
        this.shareType = shareType;
    }

    @Override // com.tencent.tauth.IUiListener
    public void onComplete(Object response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "0b9a965efdeeb5411e1891bd390eb776", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "0b9a965efdeeb5411e1891bd390eb776");
            return;
        }
        // Without a context no message is shown, but the listener is still told the share
        // completed.
        if (context != null) {
            ShareHelper.showMessage(context, R.string.share_success);
        }
        if (listener != null) {
            listener.share(shareType, OnShareListener.ShareStatus.COMPLETE);
        }
    }

    @Override // com.tencent.tauth.IUiListener
    public void onError(UiError uiError) {
        if (PatchProxy.isSupport(new Object[]{uiError}, this, changeQuickRedirect, false, "6e86b6c4b429aeadb5b5415c76745891", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uiError}, this, changeQuickRedirect, false, "6e86b6c4b429aeadb5b5415c76745891");
            return;
        }
        // The message needs both an error object and a context, while FAILED is reported to the
        // listener even when uiError is null.
        if (uiError != null && context != null) {
            ShareHelper.showMessageText(context, uiError.b);
        }
        if (listener != null) {
            listener.share(shareType, OnShareListener.ShareStatus.FAILED);
        }
    }

    @Override // com.tencent.tauth.IUiListener
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09dc49f5d9c3f717232f73f39ba88402", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09dc49f5d9c3f717232f73f39ba88402");
            return;
        }
        // Unlike the other two callbacks, cancel only notifies the listener and shows no message.
        if (listener != null) {
            listener.share(shareType, OnShareListener.ShareStatus.CANCEL);
        }
    }
}
