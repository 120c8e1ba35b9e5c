/*
 * Opens the device's email composer to share a ShareBaseBean. The title for the EMAIL share type
 * becomes the subject, and the content followed by the URL becomes the body. When no activity can
 * be launched, a toast tells the user there is no email client.
 */
package com.sankuai.android.share.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareHelper;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.CommonUtil;

public class ShareByEmail extends ShareBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareByEmail(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for this constructor, the call is handed to
        // accessDispatch; otherwise nothing runs beyond the superclass setup.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "d1036458bbfbac305d66744a48e48b1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "d1036458bbfbac305d66744a48e48b1b");
        }
    }

    @Override
    public void share(ShareBaseBean shareBaseBean, OnShareListener shareListener) {
        Object[] objArr = {shareBaseBean, shareListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // This uses the same dispatch check as the constructor, and a dispatched call returns
        // before any intent is built.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b04680f6479132c02f2849f96b633d2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "b04680f6479132c02f2849f96b633d2e");
            return;
        }
        if (shareBaseBean == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.SENDTO");
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A bare mailto: URI with SENDTO limits the choice to apps that handle email addresses,
        // and it fills in no recipient.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.SUBJECT", shareBaseBean.getTitle(IShareBase.ShareType.EMAIL));
        // Content and URL are joined with no separator, so content "Hi" and URL "u" give the body
        // "Hiu".
        intent.putExtra("android.intent.extra.TEXT", shareBaseBean.getContent() + shareBaseBean.getUrl());
        // A false result from startActivitySafely is the only case that gives the user feedback.
        if (!CommonUtil.startActivitySafely(context, intent)) {
            ShareHelper.showMessage(context, R.string.share_no_email_client);
        }
    }
}
