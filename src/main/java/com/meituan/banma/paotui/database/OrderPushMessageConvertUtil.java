/*
 * Turns the two push message beans, LegworkBOrderPushMessage and LegworkCOrderPushMessage, into
 * one OrderPushMessage shape by copying fields into its constructor by position. Each method first
 * asks PatchProxy whether a replacement is registered for it; if so, the call is forwarded and
 * that result is returned unchanged.
 */
package com.meituan.banma.paotui.database;

import android.text.TextUtils;

import com.meituan.banma.paotui.push.bean.LegworkBOrderPushMessage;
import com.meituan.banma.paotui.push.bean.LegworkCOrderPushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderPushMessageConvertUtil {
    /**
     * Read by both methods and passed to PatchProxy together with each method's own numeric
     * identifier.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The B bean fills message, orderSource and poiSeq and passes the type value 2, 0 for the
     * eleventh argument and null for goods. An empty or null statusChangeTips falls back to
     * getFallbackDescMessage(statusCode), so the stored description is computed from the status
     * code rather than left empty.
     */
    public static OrderPushMessage convertBOrderPushMessage(LegworkBOrderPushMessage legworkBOrderPushMessage) {
        Object[] objArr = {legworkBOrderPushMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1555868) ? (OrderPushMessage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1555868) : new OrderPushMessage(null, 2, legworkBOrderPushMessage.orderId, legworkBOrderPushMessage.url, legworkBOrderPushMessage.message, legworkBOrderPushMessage.orderSource, legworkBOrderPushMessage.poiSeq, legworkBOrderPushMessage.statusCode, TextUtils.isEmpty(legworkBOrderPushMessage.statusChangeTips) ? LegworkBOrderPushMessage.getFallbackDescMessage(legworkBOrderPushMessage.statusCode) : legworkBOrderPushMessage.statusChangeTips, legworkBOrderPushMessage.statusChangeTime, 0, legworkBOrderPushMessage.recipientAddress, legworkBOrderPushMessage.recipientName, legworkBOrderPushMessage.recipientPhone, null, legworkBOrderPushMessage.ctime, false);
    }

    /**
     * The C bean passes the type value 1 and has no message, orderSource, poiSeq or ctime, so
     * these go in as null, 0, null and 0. An empty status_desc falls back to
     * getFallbackDescMessage(status).
     */
    public static OrderPushMessage convertCOrderPushMessage(LegworkCOrderPushMessage legworkCOrderPushMessage) {
        Object[] objArr = {legworkCOrderPushMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10426374) ? (OrderPushMessage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10426374) : new OrderPushMessage(null, 1, legworkCOrderPushMessage.order_view_id, legworkCOrderPushMessage.url, null, 0, null, legworkCOrderPushMessage.status, TextUtils.isEmpty(legworkCOrderPushMessage.status_desc) ? LegworkCOrderPushMessage.getFallbackDescMessage(legworkCOrderPushMessage.status) : legworkCOrderPushMessage.status_desc, legworkCOrderPushMessage.status_time, legworkCOrderPushMessage.biz_type, legworkCOrderPushMessage.recipient_address, legworkCOrderPushMessage.recipient_name, legworkCOrderPushMessage.recipient_phone, legworkCOrderPushMessage.goods_name, 0, false);
    }
}
