/*
 * Hands a Sina Weibo share to WeiboShareActivity. share packs the bean and the context's hash code
 * into an intent and starts it for a result from the calling Activity, so any outcome returns
 * through that Activity's result callback rather than the listener.
 */
package com.sankuai.android.share.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.WeiboShareActivity;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;

public class ShareBySinaWeibo extends ShareOauthBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareBySinaWeibo(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c4b0acd1abebac853d78a05509d81b5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "c4b0acd1abebac853d78a05509d81b5d");
        }
    }

    @Override
    public void share(ShareBaseBean shareBaseBean, OnShareListener shareListener) {
        Object[] objArr = {shareBaseBean, shareListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e1ae14ebf962cf13853ce8bcfbff023a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e1ae14ebf962cf13853ce8bcfbff023a");
        } else if (this.context instanceof Activity) {
            Intent intent = new Intent(this.context, WeiboShareActivity.class);
            // The bean is put in the extra as given; no null check happens here.
            intent.putExtra("extra_share_data", shareBaseBean);
            intent.putExtra("hashCode", this.context.hashCode());
            ((Activity) this.context).startActivityForResult(intent, 1);
        }
    }
}
