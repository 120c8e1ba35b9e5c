/*
 * Wraps another OnShareListener so that, once a share reports back, the text ShareHelper holds for
 * the activity is shown in a snackbar. The stored text is then cleared and the same share event is
 * forwarded to the wrapped listener. The activity is held through a WeakReference, so this
 * listener does not keep it from being collected.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.ref.WeakReference;

/**
 * 处理分享后的提示
 */
public class ShowSnackbarShareListener implements OnShareListener {

    public static  ChangeQuickRedirect changeQuickRedirect;

    public OnShareListener listener;
    /**
     * Weak, so by the time share is called the activity may be gone; share checks for that.
     */
    public WeakReference<Activity> activityRef;

    public ShowSnackbarShareListener(Activity context, OnShareListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, false, "4a2530c12fbb9c590aec09bbf7540c61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, false, "4a2530c12fbb9c590aec09bbf7540c61");
            return;
        }
        this.listener = listener;
        this.activityRef = new WeakReference<>(context);
    }

    @Override
    public void share(IShareBase.ShareType shareType, ShareStatus sharestatus) {
        if (PatchProxy.isSupport(new Object[]{shareType, sharestatus}, this, changeQuickRedirect, false, "58d515c52581c38ee93b951eab99fd13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shareType, sharestatus}, this, changeQuickRedirect, false, "58d515c52581c38ee93b951eab99fd13");
            return;
        }
        // A live activity gets its text read, cleared and shown if not empty; a finishing one only
        // has its text cleared; a collected one is left alone.
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            String message = ShareHelper.getText(activity);
            ShareHelper.clearTexts(activity);
            if (!TextUtils.isEmpty(message)) {
                SnackbarBuilder snackbar = new SnackbarBuilder(activity, message, -1);
                snackbar.show();
            }
        } else if (activity != null) {
            ShareHelper.clearTexts(activity);
        }
        // Forwarded whatever the activity state, and after the snackbar, so the wrapped listener
        // sees every share result.
        if (listener != null) {
            listener.share(shareType, sharestatus);
        }
    }
}
