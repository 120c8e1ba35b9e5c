/*
 * Carries the fields of a push about one order: ids, recipient details, times and the status code
 * with its change tip. It also maps each known status code to a fixed fallback text.
 */
package com.meituan.banma.paotui.push.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LegworkBOrderPushMessage extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;
    public String url;
    public int ctime;              // 订单创建时间
    public String orderId;
    public int orderSource;        // 订单来源
    public String recipientPhone;
    public String recipientName;
    public String recipientAddress;
    public String poiSeq;
    public int statusCode;         // 订单状态
    public String statusChangeTips;// 订单状态改变提示语
    public int statusChangeTime;   // 订单状态改变时间
    public int cancelTime;         // 订单取消时间

    /**
     * The status codes are sparse: 0, 20, 30, 50, 99 and 991. Any other value is treated as
     * unknown by getFallbackDescMessage.
     */
    public interface BPushOrderStatus {
        int WAITING = 0;             // 运单已生成
        int ACCEPTED = 20;           // 骑手已接单
        int FETCHED = 30;            // 骑手已取货
        int DELIVERED = 50;          // 骑手已送达
        int CANCELLED = 99;          // 订单被取消
        int CANCELLED_BY_RIDER = 991; // 订单正在重新分配骑手
    }

    /**
     * Maps a status code to its fallback text through a switch on the literal values of
     * BPushOrderStatus, so a new status must be added in both places. For example, 30 gives the
     * picked-up text, and any unlisted code such as 40 falls to the generic status-changed text.
     */
    public static String getFallbackDescMessage(int statusCode) {
        Object[] objArr = {Integer.valueOf(statusCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 13113361)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 13113361);
        }
        switch (statusCode) {
            case 0:
                return "运单已生成";
            case 20:
                return "骑手已接单";
            case 30:
                return "骑手已取货";
            case 50:
                return "骑手已送达";
            case 99:
                return "订单已取消";
            case 991:
                return "订单正在重新分配骑手";
            default:
                return "订单状态改变";
        }
    }
}
