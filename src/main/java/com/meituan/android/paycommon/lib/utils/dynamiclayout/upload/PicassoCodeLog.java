/*
 * Builds error-log messages for failed script downloads and passes each one to NovaCodeLog.b
 * together with the class that reported it. Both three-argument entry points forward to
 * logJsRequestErrorDetail with no extra info, so every message is assembled in one place. Each
 * method first asks PatchProxy.isSupport about changeQuickRedirect. When that check returns true,
 * the arguments go to accessDispatch and the body below it is skipped.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.upload;

import com.dianping.codelog.NovaCodeLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * picasso相关codelog上报
 */
public class PicassoCodeLog {

    /**
     * Shared by the PatchProxy check at the top of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * js下载错误日志简单上报
     */
    public static void logJsRequestError(Class sender, String jsName, String errorInfo) {
        if (PatchProxy.isSupport(new Object[]{sender, jsName, errorInfo}, null, changeQuickRedirect, true, "1a91096dbfced8de61488d248638019b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sender, jsName, errorInfo}, null, changeQuickRedirect, true, "1a91096dbfced8de61488d248638019b");
            return;
        }
        // Passing null for extraInfo makes the message end with the literal text null, because
        // Java string concatenation renders a null reference that way.
        logJsRequestErrorDetail(sender, jsName, errorInfo, null);
    }

    /**
     * js下载错误日志详细上报
     */
    public static void logJsRequestErrorDetail(Class sender, String jsName, String errorInfo, String extraInfo) {
        if (PatchProxy.isSupport(new Object[]{sender, jsName, errorInfo, extraInfo}, null, changeQuickRedirect, true, "f1cc5703a4997ffc886f300a79840613", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sender, jsName, errorInfo, extraInfo}, null, changeQuickRedirect, true, "f1cc5703a4997ffc886f300a79840613");
            return;
        }
        // The fields are joined in a fixed order: script name, error info, extra info. For
        // example, jsName "a.js", errorInfo "timeout" and extraInfo null give a message whose last
        // field reads null.
        NovaCodeLog.b(sender, "Picasso请求JS网络错误，js名称：" + jsName + "，错误信息：" + errorInfo + "，其他说明信息：" + extraInfo);
    }

    /**
     * js下载错误日志简单上报
     */
    public static void logJsRequestErrorSimple(Class sender, String jsName, String errorInfo) {
        if (PatchProxy.isSupport(new Object[]{sender, jsName, errorInfo}, null, changeQuickRedirect, true, "bb34e525b09c8e5751218b1e17f53385", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sender, jsName, errorInfo}, null, changeQuickRedirect, true, "bb34e525b09c8e5751218b1e17f53385");
            return;
        }
        // Behaves exactly like logJsRequestError, since both forward with extraInfo null.
        logJsRequestErrorDetail(sender, jsName, errorInfo, null);
    }
}
