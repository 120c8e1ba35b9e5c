/*
 * Opens the phone dialer for a number by firing a tel: URI. It tries ACTION_DIAL first and falls
 * back to ACTION_VIEW when nothing handles DIAL. It shows a toast when neither intent resolves or
 * when starting the activity throws. dialPhone only adds a check that the number is not empty
 * before calling startDialIntent.
 */
package com.meituan.banma.paotui.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TelephoneUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null or empty number does nothing: no intent is fired and no toast is shown.
     */
    public static void dialPhone(Context context, String phoneNumber) {
        Object[] objArr = {context, phoneNumber};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10911302)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10911302);
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            startDialIntent(context, phoneNumber);
        }
    }

    /**
     * This does not check the number itself, so an empty string here becomes the bare URI "tel:".
     */
    public static void startDialIntent(Context context, String phoneNumber) {
        Object[] objArr = {context, phoneNumber};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9689303)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9689303);
            return;
        }
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        // resolveActivity returns null when no installed activity accepts the intent, which is
        // what triggers the VIEW fallback.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent("android.intent.action.VIEW", uri);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                // Neither DIAL nor VIEW can be handled, so a toast is shown and no launch is
                // attempted.
                ToastUtil.show("打开系统电话失败", true);
                return;
            }
        }
        try {
            HijackActivityApi.startActivity(context, intent);
        } catch (Exception e) {
            // Any exception thrown while starting the activity is caught, and the toast includes
            // the number that failed.
            ToastUtil.show("拨打电话" + phoneNumber + "失败", true);
        }
    }
}
