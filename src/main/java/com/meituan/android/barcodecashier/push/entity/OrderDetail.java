/*
 * A Gson-mapped, serializable bean for an order detail: each field is bound to a JSON key by
 * SerializedName and has a plain getter and setter. getDiscount is the one accessor that first
 * checks PatchProxy. If PatchProxy reports support, it returns whatever the dispatched call
 * returns. Otherwise it returns the stored list.
 */
package com.meituan.android.barcodecashier.push.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
@JsonBean
public class OrderDetail implements Serializable{

    /**
     * Fixed so Java serialization keeps accepting instances written with the same value; changing
     * it makes earlier serialized data unreadable.
     */
    public static final long serialVersionUID = -6273036893433962839L;

    /**
     * Static hook passed to PatchProxy in getDiscount; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("page_title")
    public String title;

    @SerializedName("subject")
    public String subject;

    /**
     * Amounts arrive as OrderItem objects rather than plain numbers.
     */
    @SerializedName("total_amount")
    public OrderItem totalAmount;

    @SerializedName("needpay_amount")
    public OrderItem needpayAmount;

    /**
     * Stays null when the JSON has no discount key.
     */
    @SerializedName("discount")
    public List<OrderItem> discount;

    @SerializedName("pay_type")
    public OrderItem payType;

    @SerializedName("button_txt")
    public String btnText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public OrderItem getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(OrderItem totalAmount) {
        this.totalAmount = totalAmount;
    }

    public OrderItem getNeedpayAmount() {
        return needpayAmount;
    }

    public void setNeedpayAmount(OrderItem needpayAmount) {
        this.needpayAmount = needpayAmount;
    }

    /**
     * The list is returned as stored, so callers must handle null or an empty list themselves.
     */
    public List<OrderItem> getDiscount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50de21629961538c3c918e21fb20aa24", 4611686018427387904L)) {
            return (List<OrderItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50de21629961538c3c918e21fb20aa24");
        }
        CollectionUtils.isEmpty(discount);
        return discount;
    }

    public void setDiscount(List<OrderItem> discount) {
        this.discount = discount;
    }

    public OrderItem getPayType() {
        return payType;
    }

    public void setPayType(OrderItem payType) {
        this.payType = payType;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
