/*
 * Picks how to share for the given type and runs that path. SMS, email, copy, QZone, Sina Weibo
 * and RenRen each get an IShareBase action, which receives the bean and listener and reports on
 * its own. The two WeChat types skip the actions: they start a plain-text send intent aimed at the
 * WeChat package and report at once. So for WeChat, COMPLETE only means the intent was started,
 * and a null bean, a missing WeChat or a refused start all give FAILED.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.content.Intent;

import com.sankuai.android.share.action.ShareByClipboard;
import com.sankuai.android.share.action.ShareByEmail;
import com.sankuai.android.share.action.ShareByQZone;
import com.sankuai.android.share.action.ShareByRenRen;
import com.sankuai.android.share.action.ShareBySinaWeibo;
import com.sankuai.android.share.action.ShareBySms;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * Shares a bean through one channel. WeChat gets the text through the system's send intent.
 */
public final class ShareUtil {
    private ShareUtil() {
    }

    /**
     * A null type throws NullPointerException at the switch; the listener may be null on the
     * WeChat and default paths because report checks it.
     */
    public static void a(Context context, IShareBase.ShareType type, ShareBaseBean bean, OnShareListener listener) {
        IShareBase action;
        switch (type) {
            case SMS:
                action = new ShareBySms(context);
                break;
            case EMAIL:
                action = new ShareByEmail(context);
                break;
            case COPY:
                action = new ShareByClipboard(context);
                break;
            case QZONE:
                action = new ShareByQZone(context);
                break;
            case SINA_WEIBO:
                action = new ShareBySinaWeibo(context);
                break;
            case RENREN:
                action = new ShareByRenRen(context);
                break;
            case WEIXIN_FRIEDN:
            case WEIXIN_CIRCLE:
                // The null check on bean comes first, so shareToWeixin never reads a null bean;
                // that case reports FAILED without building an intent.
                report(listener, type, bean != null && shareToWeixin(context, type, bean));
                return;
            default:
                // Every current ShareType constant has its own case, so only a constant the switch
                // does not name lands here.
                report(listener, type, false);
                return;
        }
        // Every case that does not return sets action, so it is always assigned when this line
        // runs.
        action.share(bean, listener);
    }

    private static boolean shareToWeixin(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        // The subject comes from getTitle(type), so friend and circle shares can get different
        // subjects. The text is content, a space and the URL, trimmed: content "Deal" and URL "u"
        // give "Deal u", while an empty content gives " u", which trims to "u". NEW_TASK lets a
        // non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(AppUtil.WEIXIN_PACKAGE)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, bean.getTitle(type))
                .putExtra(Intent.EXTRA_TEXT, (bean.getContent() + " " + bean.getUrl()).trim())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The install check runs first and short-circuits, so the intent is only started when the
        // WeChat package exists.
        return AppUtil.a(context) && CommonUtil.startActivitySafely(context, intent);
    }

    private static void report(OnShareListener listener, IShareBase.ShareType type, boolean started) {
        if (listener != null) {
            // A started intent maps to COMPLETE and anything else to FAILED; CANCEL is never
            // reported from here.
            listener.share(type, started ? OnShareListener.ShareStatus.COMPLETE : OnShareListener.ShareStatus.FAILED);
        }
    }
}
