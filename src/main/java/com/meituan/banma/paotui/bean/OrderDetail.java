/*
 * Order record parsed from JSON, with each field named by SerializedName. The two getters turn the
 * numeric status and source into display text through CommonUtil. It prints as JSON through
 * BaseBean.
 */
package com.meituan.banma.paotui.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.banma.errand.quickpublish.bean.AddressInfo;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class OrderDetail extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 快送订单
     */
    public static final int ORDER_TYPE_QUICK = 1;

    /**
     * 普通跑腿订单
     */
    public static final int ORDER_TYPE_NORMAL = 0;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("sourceSeq")
    public String sourceSeq;

    @SerializedName("receiveAddress")
    public AddressInfo receiveAddress;

    @SerializedName("status")
    public int status;

    @SerializedName("source")
    public int source;

    @SerializedName("createTime")
    public int createTime;

    @SerializedName("payStatus")
    public int payStatus;

    /**
     * Nested object of which only the name is modeled; null when the key is absent.
     */
    @SerializedName("servicePackage")
    public ServicePackage servicePackage;

    /**
     * Must arrive as a JSON array of strings; null when absent.
     */
    @SerializedName("goodsTypeName")
    public List<String> goodsTypeName;

    @SerializedName("goodsWeight")
    public double goodsWeight;

    /**
     * @return 获取订单状态描述
     */
    public String getOrderStatusString(){
        // Unless patched, the text is looked up from the raw status code on every call, so a
        // changed status shows new text at once.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12908776)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12908776);
        }
        return CommonUtil.getOrderStatusText(status);
    }

    /**
     * @return 获取订单来源描述
     */
    public String getOrderSourceString(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5285949)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5285949);
        }
        // Same lookup style as the status getter, but keyed on source through
        // CommonUtil.getServiceName.
        return CommonUtil.getServiceName(source);
    }
}
