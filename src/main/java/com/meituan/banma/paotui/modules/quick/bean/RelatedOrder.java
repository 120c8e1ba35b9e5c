/*
 * Gson bean that pairs a source order id with its list of OrderDetail entries. It also carries a
 * comparator that sorts such entries by descending createTime, with nulls placed last.
 */
package com.meituan.banma.paotui.modules.quick.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.banma.paotui.bean.OrderDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;
import java.util.List;

public class RelatedOrder {
    /**
     * The comparator is raw: compare casts both arguments to OrderDetail, so elements of any other
     * type throw ClassCastException.
     */
    public static final Comparator<OrderDetail> CREATE_TIME_ORDER = new Comparator() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public int compare(Object first, Object second) {
            return compareCreateTime((OrderDetail) first, (OrderDetail) second);
        }

        public int compareCreateTime(OrderDetail first, OrderDetail second) {
            if (PatchProxy.isSupport(new Object[]{first, second}, this, patchRedirect, false, "bcc4212d36f0d9c91f22104e36d09663", 4611686018427387904L, new Class[]{OrderDetail.class, OrderDetail.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{first, second}, this, patchRedirect, false, "bcc4212d36f0d9c91f22104e36d09663", new Class[]{OrderDetail.class, OrderDetail.class}, Integer.TYPE)).intValue();
            } else if (first == null && second == null) {
                return 0;
            } else {
                if (first == null) {
                    return 1;
                }
                // Second minus first gives descending createTime: first 100 and second 200 gives
                // 100, a positive result, so the entry with 200 comes first.
                return second == null ? -1 : second.createTime - first.createTime;
            }
        }
    };
    /**
     * Filled from the JSON key sourceOrderId; the mtOrderList key fills orderDetails.
     */
    @SerializedName("sourceOrderId")
    public String sourceOrderId;
    @SerializedName("mtOrderList")
    public List<OrderDetail> orderDetails;
}
