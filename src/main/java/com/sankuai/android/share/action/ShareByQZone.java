/*
 * Shares a bean to QZone through the qqShareApi inherited from ShareByQQ. share builds a Bundle,
 * either for a local image or for a title, summary and link, attaches a one-entry image URL list,
 * and hands it to shareToQZone. A QQShareListener is passed along so it can report back to the
 * caller's listener under the QZONE type. Nothing is sent unless the context is an Activity.
 */
package com.sankuai.android.share.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.QQShareListener;

import java.util.ArrayList;

public class ShareByQZone extends ShareByQQ {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareByQZone(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3d99b71db1bfd4b0b55827dea6cbcde8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3d99b71db1bfd4b0b55827dea6cbcde8");
        }
    }

    @Override
    public void share(ShareBaseBean shareBaseBean, OnShareListener shareListener) {
        Object[] objArr = {shareBaseBean, shareListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "32622d2384457413729855aaad59b153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "32622d2384457413729855aaad59b153");
        } else if (shareBaseBean == null) {
        } else {
            // shareToQZone needs an Activity, so a null or non-Activity context returns without
            // telling the listener.
            if (this.context == null || !(this.context instanceof Activity)) {
                return;
            }
            Bundle bundle = new Bundle();
            // A non-empty image URL marked as local selects the image-only request. Otherwise the
            // title, summary and target URL are sent, even when a remote image URL is present.
            if (!TextUtils.isEmpty(shareBaseBean.getImgUrl()) && shareBaseBean.isLocalImage()) {
                bundle.putInt("req_type", 6);
                bundle.putString("imageLocalUrl", shareBaseBean.getImgUrl());
            } else {
                bundle.putInt("req_type", 1);
                bundle.putString("title", shareBaseBean.getTitle(IShareBase.ShareType.QZONE));
                bundle.putString("summary", shareBaseBean.getContent());
                bundle.putString("targetUrl", shareBaseBean.getUrl());
            }
            ArrayList<String> arrayList = new ArrayList<>();
            if (TextUtils.isEmpty(shareBaseBean.getImgUrl())) {
                // fallback image when the bean carries none
                arrayList.add("http://p1.cdn.example/mmc/__32063339__5800600.png");
            } else {
                arrayList.add(shareBaseBean.getImgUrl());
            }
            // The list holds exactly one URL on both branches and is sent under imageUrl for
            // either request type.
            bundle.putStringArrayList("imageUrl", arrayList);
            qqShareApi.shareToQZone((Activity) this.context, bundle, new QQShareListener(shareListener, this.context, IShareBase.ShareType.QZONE));
        }
    }
}
