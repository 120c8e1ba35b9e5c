/*
 * Carries the fields of a push about one order, using snake_case field names, with its own status
 * codes. It also gives a fallback description for each code.
 */
package com.meituan.banma.paotui.push.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LegworkCOrderPushMessage extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String goods_name;     // 物品名称
    public String status_desc;    // 描述
    public int status;            // 订单状态
    public String recipient_phone;
    public String recipient_name;
    public String recipient_address;
    public String url;

    public String order_view_id;
    public int biz_type;
    public int status_time;

    /**
     * These codes overlap none of BPushOrderStatus's values, so a status only has meaning together
     * with the message type it arrived in.
     */
    public interface CPushOrderStatus {
        int WAITING_FOR_RIDER_PICKING_UP = 3;     // 骑手已接单
        int DELIVERING = 4;                       // 骑手取货成功
        int FINISHED = 5;                         // 送达
        int CANCELLED = 6;                        // 取消
        int REFUNDING = 7;                        // 退单中
        int REFUNDED = 8;                         // 已退单
        int REFUND_FAILED = 9;                    // 退单失败
        int REASSIGNMENT = 21;                    // 重新分配
        int CANCEL_FOR_REFUSE = 62;               // 骑手拒绝取消, 如需帮助请联系客服
    }

    /**
     * Maps a status code to a fixed text. Codes 6 through 9 (cancelled, refunding, refunded,
     * refund failed) all give the same cancelled text, so the string alone cannot tell a refund
     * state from a plain cancel. Code 62 gives the text that the rider refused the cancel and the
     * user should contact support. Unlisted codes, such as 1 or 2, give the generic status-changed
     * text.
     */
    public static String getFallbackDescMessage(int statusCode) {
        Object[] objArr = {Integer.valueOf(statusCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 6796345)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 6796345);
        }
        switch (statusCode) {
            case 3:
                return "骑手已接单";
            case 4:
                return "骑手已取货";
            case 5:
                return "骑手已送达";
            case 6:
            case 7:
            case 8:
            case 9:
                return "订单已取消";
            case 21:
                return "订单正在重新分配骑手";
            case 62:
                return "骑手拒绝取消订单，如需帮助请联系客服";
            default:
                return "订单状态改变";
        }
    }
}
