/*
 * Keeps a static map from an int key, normally a Context's hashCode, to a text, along with a
 * static share listener and toast helpers. initCache must run before any text is stored, because
 * putTextByKey drops writes while the map is null. clearTexts sets the map back to null, so later
 * puts are dropped and getText returns "" until initCache runs again. Most methods first offer the
 * call to PatchProxy.
 */
package com.sankuai.android.share;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.BlueAppShareListener;
import com.sankuai.android.share.util.ToastUtil;

/**
 * Helper类，用于统一管理
 */
public class ShareHelper {

    /**
     * Null until initCache runs; contexts with equal hash codes share one entry.
     */
    public static SparseArray<String> contextTexts;

    public static BlueAppShareListener shareListener;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initCache() {
        Object[] args = new Object[0];
        // When PatchProxy reports support for this method's id, the call goes to accessDispatch
        // and the body below is skipped; the other methods do the same.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 275490)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 275490);
            return;
        }
        // Creates the map only when it is absent, so calling this again keeps the texts already
        // stored.
        if (contextTexts == null) {
            contextTexts = new SparseArray<>();
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void putText(Context context, String text) {
        Object[] args = {context, text};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 959055)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 959055);
            return;
        }
        // Keys by hashCode, so getText with the same Context finds this text.
        putTextByKey(context.hashCode(), text);
    }

    public static void putTextByKey(int key, String text) {
        Object[] args = {new Integer(key), text};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13068149)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13068149);
            return;
        }
        // Writes made before initCache or after clearTexts are silently lost.
        if (contextTexts == null) {
            return;
        }
        contextTexts.put(key, text);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void putTextRes(Context context, @StringRes int resId) {
        Object[] args = {context, new Integer(resId)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4774041)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4774041);
            return;
        }
        // Resolves the string at store time, so the stored text uses the context's resources as
        // they are now.
        putText(context, context.getString(resId));
    }

    public static String getText(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2594628)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2594628);
        }
        if (contextTexts == null) {
            return "";
        }
        // A missing key gives "", and isEmpty also turns a stored null into "".
        String text = contextTexts.get(context.hashCode(), "");
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text;
        }
    }

    public static void clearTexts(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5207082)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5207082);
            return;
        }
        if (contextTexts == null) {
            return;
        }
        // Discards the entries of every context, not only the given one.
        contextTexts = null;
    }

    public static void setShareListener(BlueAppShareListener shareListener) {
        ShareHelper.shareListener = shareListener;
    }

    /** Shows a text as a toast. */
    public static void showMessageText(Context context, String text) {
        ToastUtil.showToast(context, text, true);
    }

    /** Shows the text of resId as a toast, through ToastActivity. */
    public static void showMessage(Context context, @StringRes int resId) {
        ToastUtil.showResourceToast(context, resId, true);
    }
}
