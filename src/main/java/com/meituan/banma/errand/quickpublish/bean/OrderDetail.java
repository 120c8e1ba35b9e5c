/*
 * Gson model for one order, carrying its id, source, status, goods, receive address and service
 * package. The two getters turn the numeric status and source into display text through
 * QuickCommonUtil, so callers get a String rather than the raw code.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class OrderDetail extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Order type codes, kept as plain ints.
     */
    public static final int ORDER_TYPE_NORMAL = 0;
    public static final int ORDER_TYPE_QUICK = 1;

    @SerializedName("orderId")
    public String orderId;
    @SerializedName("source")
    public int source;
    /**
     * A list of names, so one order can carry several goods types. It is null when the key is
     * absent.
     */
    @SerializedName("goodsTypeName")
    public List<String> goodsTypeName;
    @SerializedName("status")
    public int status;
    @SerializedName("receiveAddress")
    public AddressInfo receiveAddress;
    @SerializedName("sourceSeq")
    public String sourceSeq;
    /**
     * Held as an int. RelatedOrder's comparator subtracts these values to sort a list newest
     * first.
     */
    @SerializedName("createTime")
    public int createTime;
    @SerializedName("payStatus")
    public int payStatus;
    @SerializedName("servicePackage")
    public ServicePackage servicePackage;
    @SerializedName("goodsWeight")
    public double goodsWeight;

    /**
     * Reads status on each call, so the text follows any later change to the field.
     */
    public String getOrderStatusString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OrderDetail.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e74335168cd5b22fedbf0d16bd2f46e1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e74335168cd5b22fedbf0d16bd2f46e1");
        }
        return QuickCommonUtil.getOrderStatusText(this.status);
    }


    /**
     * Works like getOrderStatusString, but maps source through getSourceText.
     */
    public String getOrderSourceString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OrderDetail.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1d9dd4e2f0470d934f972f983e3cfd0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1d9dd4e2f0470d934f972f983e3cfd0");
        }
        return QuickCommonUtil.getSourceText(this.source);
    }
}
