/*
 * Reports the cost time and outcome of page script requests and renders through the provider from
 * PayBaseConfig. Each call sends two commands with the same cost, error code and status. The first
 * is keyed by the page name and the second by an aggregate key shared by all pages, so per-page
 * and total figures always come from the same call.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.upload;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoTechMge {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 请求上报
     * @param pageName  当前页面名称
     * @param costTime  请求时间耗时
     * @param status    请求成功失败标志
     * @param errorCode 请求错误码
     */
    public static void reportRequest(String pageName, long costTime, int status, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{pageName, new Long(costTime), new Integer(status), new Integer(errorCode)}, null, changeQuickRedirect, true, "782e5765ef1d7b07778d2e47f18561a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageName, new Long(costTime), new Integer(status), new Integer(errorCode)}, null, changeQuickRedirect, true, "782e5765ef1d7b07778d2e47f18561a4");
            return;
        }
        // The key is the page name appended after a dot. For example, pageName "cashier" gives
        // pay.picasso.request.cashier, and a null name gives the suffix null. costTime goes in the
        // first slot, errorCode in the fifth and status in the eighth. The other numeric slots are
        // 0 and the last argument is an empty string.
        PayBaseConfig.getProvider().reportCommand(costTime, "pay.picasso.request." + pageName, 0, 0, errorCode, 0, 0, status, "");
        // 总上报
        PayBaseConfig.getProvider().reportCommand(costTime, "pay.picasso.request", 0, 0, errorCode, 0, 0, status, "");
    }

    /**
     * 渲染上报
     * @param pageName  当前页面名称
     * @param costTime  渲染时间耗时
     * @param status    渲染成功失败标志
     * @param errorCode 渲染错误码
     */
    public static void reportRender(String pageName, long costTime, int status, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{pageName, new Long(costTime), new Integer(status), new Integer(errorCode)}, null, changeQuickRedirect, true, "03c02197ef329d819d4e6880d718a9d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageName, new Long(costTime), new Integer(status), new Integer(errorCode)}, null, changeQuickRedirect, true, "03c02197ef329d819d4e6880d718a9d0");
            return;
        }
        // Uses the same argument layout as reportRequest under the render prefix, for example
        // pay.picasso.render.cashier. It is followed by the aggregate pay.picasso.render command.
        PayBaseConfig.getProvider().reportCommand(costTime, "pay.picasso.render." + pageName, 0, 0, errorCode, 0, 0, status, "");
        // 总上报
        PayBaseConfig.getProvider().reportCommand(costTime, "pay.picasso.render", 0, 0, errorCode, 0, 0, status, "");
    }
}
