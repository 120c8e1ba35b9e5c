/*
 * Copies a share bean to the system clipboard as one plain-text line. share seeds a buffer with
 * the title, then appendContent and appendUrl each add their part, and the joined text is placed
 * on the clipboard with a success toast. The two helpers share the buffer and run in that fixed
 * order, so the content always comes before the URL.
 */
package com.sankuai.android.share.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareHelper;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * 复制至剪切板
 */
public class ShareByClipboard extends ShareBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareByClipboard(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "32fec3e6669f0ed6d1d2e178dc31c57d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "32fec3e6669f0ed6d1d2e178dc31c57d");
        }
    }

    @Override
    public void share(ShareBaseBean shareBaseBean, OnShareListener shareListener) {
        Object[] objArr = {shareBaseBean, shareListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy reports a redirect for this method, the call goes there and the local body
        // below is skipped.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "001c23eab5857c95db5e482d7730efa1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "001c23eab5857c95db5e482d7730efa1");
            return;
        }
        if (shareBaseBean == null) {
            ShareHelper.showMessage(this.context, R.string.share_cannot_empty);
            return;
        }
        StringBuilder sb = new StringBuilder(shareBaseBean.getTitle());
        appendContent(sb, shareBaseBean);
        appendUrl(sb, shareBaseBean);
        // When the title, content and URL are all empty, the buffer stays empty and gets the same
        // message as a null bean, and the clipboard is left untouched.
        if (TextUtils.isEmpty(sb)) {
            ShareHelper.showMessage(this.context, R.string.share_cannot_empty);
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) this.context.getSystemService("clipboard");
        // Replaces whatever primary clip was there with the joined text.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", sb.toString()));
        ShareHelper.showMessage(this.context, R.string.share_copy_success);
    }

    private void appendContent(StringBuilder sb, ShareBaseBean shareBaseBean) {
        Object[] objArr = {sb, shareBaseBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "989b1d3d2ba446effea0ea9c36e42939", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "989b1d3d2ba446effea0ea9c36e42939");
        } else if (!TextUtils.isEmpty(shareBaseBean.getContent())) {
            // The content is added after one space, or with no space when the buffer is still
            // empty, so the text never starts with a blank. Example: title "Deal" and content
            // "Half price" give "Deal Half price", while an empty title gives "Half price".
            if (TextUtils.isEmpty(sb)) {
                sb.append(shareBaseBean.getContent());
                return;
            }
            sb.append(' ');
            sb.append(shareBaseBean.getContent());
        }
    }

    private void appendUrl(StringBuilder sb, ShareBaseBean shareBaseBean) {
        Object[] objArr = {sb, shareBaseBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4a8dcaa8127689c9386390101e38cb6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4a8dcaa8127689c9386390101e38cb6d");
        } else if (!TextUtils.isEmpty(shareBaseBean.getUrl())) {
            // Same rule as appendContent, applied to the URL: "Deal Half price" with URL "u"
            // becomes "Deal Half price u".
            if (TextUtils.isEmpty(sb)) {
                sb.append(shareBaseBean.getUrl());
                return;
            }
            sb.append(' ');
            sb.append(shareBaseBean.getUrl());
        }
    }
}
