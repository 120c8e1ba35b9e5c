/*
 * Gson model that links one source order id to its list of orders. It also supplies a comparator
 * that sorts such lists by createTime.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;
import java.util.List;

public class RelatedOrder extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("mtOrderList")
    public List<OrderDetail> mtOrderList;
    @SerializedName("sourceOrderId")
    public String sourceOrderId;

    // Newest first; null entries go last.
    public static final Comparator<OrderDetail> CREATE_TIME_SORT_COMPARATOR = new Comparator<OrderDetail>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(OrderDetail orderDetail, OrderDetail otherOrderDetail) {
            Object[] objArr = {orderDetail, otherOrderDetail};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "8a979cd4ac89d3fb69089431d3270b0e", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "8a979cd4ac89d3fb69089431d3270b0e")).intValue();
            }
            return (orderDetail == null && otherOrderDetail == null) ? 0 : orderDetail == null ? 1 : otherOrderDetail == null ? -1 : otherOrderDetail.createTime - orderDetail.createTime;
        }
    };

}
