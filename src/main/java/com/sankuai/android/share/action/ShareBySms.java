/*
 * Hands a ShareBaseBean's content and URL, joined with no separator, to an SMS app. On API 19 and
 * above it sends a plain-text SEND intent pinned to the default SMS package. Below that it opens
 * whatever activity handles the mms-sms VIEW type, after checking that one exists. The listener
 * hears COMPLETE when the activity starts and FAILED when the launch fails, and if no SMS app is
 * found, a toast is shown and FAILED is reported.
 */
package com.sankuai.android.share.action;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Telephony;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareHelper;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.CommonUtil;

/**
 * 短信
 */
public class ShareBySms extends ShareBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareBySms(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ce348bc011b69aae488a80b7a99c234b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ce348bc011b69aae488a80b7a99c234b");
        }
    }

    @Override
    public void share(ShareBaseBean shareBaseBean, OnShareListener shareListener) {
        Object[] objArr = {shareBaseBean, shareListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A call taken by PatchProxy.accessDispatch skips shareViaSms entirely; otherwise share
        // only forwards to it.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "db0aa4cbdcb77a8b39641b7eddc35edc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "db0aa4cbdcb77a8b39641b7eddc35edc");
        } else {
            shareViaSms(shareBaseBean, shareListener);
        }
    }

    /**
     * The annotation silences the lint check for the API 19 Telephony call, and the SDK_INT check
     * below keeps that call from running on older devices.
     */
    @TargetApi(19)
    public void shareViaSms(ShareBaseBean shareBaseBean, OnShareListener shareListener) {
        Object[] objArr = {shareBaseBean, shareListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "31655ca5f91c70d0f3cd3c37f42b0f89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "31655ca5f91c70d0f3cd3c37f42b0f89");
            return;
        }
        // A null bean returns silently, with no toast and no listener call.
        if (shareBaseBean == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is null when the device has no default SMS app. That case skips the if below
            // and falls through to the no-SMS handling at the end.
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this.context);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", shareBaseBean.getContent() + shareBaseBean.getUrl());
            if (defaultSmsPackage != null) {
                // Pinning the package sends the intent straight to the default app instead of
                // offering a chooser.
                intent.setPackage(defaultSmsPackage);
                // COMPLETE here means the SMS app was launched, not that a message was sent. A
                // failed launch reports FAILED without the no-SMS toast.
                if (CommonUtil.startActivitySafely(this.context, intent)) {
                    if (shareListener != null) {
                        shareListener.share(IShareBase.ShareType.SMS, OnShareListener.ShareStatus.COMPLETE);
                        return;
                    }
                    return;
                } else if (shareListener != null) {
                    shareListener.share(IShareBase.ShareType.SMS, OnShareListener.ShareStatus.FAILED);
                    return;
                } else {
                    return;
                }
            }
        } else {
            PackageManager packageManager = this.context.getPackageManager();
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setType("vnd.android-dir/mms-sms");
            // Querying first separates the case of no installed handler (toast plus FAILED below)
            // from a launch that fails (FAILED only).
            if (packageManager.queryIntentActivities(viewIntent, 0).size() > 0) {
                // On this older path the prefilled text goes in the sms_body extra rather than
                // EXTRA_TEXT, which the newer path uses.
                viewIntent.putExtra("sms_body", shareBaseBean.getContent() + shareBaseBean.getUrl());
                if (CommonUtil.startActivitySafely(this.context, viewIntent)) {
                    if (shareListener != null) {
                        shareListener.share(IShareBase.ShareType.SMS, OnShareListener.ShareStatus.COMPLETE);
                        return;
                    }
                    return;
                } else if (shareListener != null) {
                    shareListener.share(IShareBase.ShareType.SMS, OnShareListener.ShareStatus.FAILED);
                    return;
                } else {
                    return;
                }
            }
        }
        // no SMS app available
        ShareHelper.showMessage(this.context, R.string.share_no_sms);
        // This point is reached only when no default SMS package exists on API 19+ or no activity
        // matches the VIEW intent below API 19, because every launch attempt returns earlier.
        if (shareListener != null) {
            shareListener.share(IShareBase.ShareType.SMS, OnShareListener.ShareStatus.FAILED);
        }
    }
}
