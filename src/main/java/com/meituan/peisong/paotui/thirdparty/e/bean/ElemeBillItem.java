/*
 * Describes one order row as Gson reads it from an order list response, with shop, customer,
 * timing and money fields keyed by @SerializedName. The three STATUS_ constants hold the string
 * values this class documents for the status field. The constructor gives both phone lists empty
 * ArrayLists, and toString prints every field on one line.
 */
package com.meituan.peisong.paotui.thirdparty.e.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取饿了么订单列表的bean
 * */
public class ElemeBillItem {

    /**
     * Static hook passed to each PatchProxy check in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 等待配送
     */
    public static final String STATUS_VALID = "VALID";
    /**
     * 已完成
     */
    public static final String STATUS_SETTLED = "SETTLED";
    /**
     * 等待接单
     */
    public static final String STATUS_UNPROCESSED = "UNPROCESSED";

    /**
     * 订单ID
     */
    @SerializedName("id")
    public String id;

    /**
     * 餐厅ID
     */
    @SerializedName("shopId")
    public long shopId;

    /**
     * 餐厅名称
     * */
    @SerializedName("shopName")
    public String shopName;

    /**
     * 商户名称
     * */
    @SerializedName("restaurantName")
    public String restaurantName;


    /**
     * 餐厅内单日序号
     * */
    @SerializedName("daySn")
    public long daySn;

    /**
     * 订单当前状态的开始时间
     * */
    @SerializedName("activeTime")
    public String activeTime;

    /**
     * 备注
     * */
    @SerializedName("remark")
    public String remark;

    /**
     * 下单时间
     * */
    @SerializedName("bookedTime")
    public String bookedTime;

    /**
     * 订单状态
     */
    @SerializedName("status")
    public String status;

    /**
     * 顾客姓名
     * */
    @SerializedName("consigneeName")
    public String consigneeName;

    /**
     * 顾客联系电话
     * */
    @SerializedName("consigneePhones")
    public List<String> consigneePhones;

    /**
     * 顾客隐私联系电话
     * */
    @SerializedName("consigneeSecretPhones")
    public List<String> consigneeSecretPhones;

    /**
     * 顾客地址
     * */
    @SerializedName("consigneeAddress")
    public String consigneeAddress;

    /**
     * Parsed into a float; when the key is absent it stays 0.0.
     */
    @SerializedName("income")
    public float income;

    /**
     * 订单类型
     * */

    @SerializedName("orderType")
    public String orderType;

    /**
     * Gson builds instances through this no-argument constructor, so a response with no
     * consigneePhones or consigneeSecretPhones key leaves that list empty rather than null.
     */
    public ElemeBillItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83172b3013ed23d73025400ab440f084", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83172b3013ed23d73025400ab440f084", new Class[0], Void.TYPE);
            // Returning here skips the list creation below, so both lists stay null on the
            // dispatched path.
            return;
        }
        consigneePhones = new ArrayList<>();
        consigneeSecretPhones = new ArrayList<>();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92f983cc3bd86cbe8c997f5d113518e3", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92f983cc3bd86cbe8c997f5d113518e3", new Class[0], String.class);
        }
        // Strings are wrapped in single quotes while numbers and lists are printed bare; for
        // example, id A1 and daySn 3 give id='A1', daySn=3.
        return "ElemeBillItem{" +
                "id='" + id + '\'' +
                ", shopId=" + shopId +
                ", shopName='" + shopName + '\'' +
                ", restaurantName='" + restaurantName + '\'' +
                ", daySn=" + daySn +
                ", activeTime='" + activeTime + '\'' +
                ", remark='" + remark + '\'' +
                ", bookedTime='" + bookedTime + '\'' +
                ", status='" + status + '\'' +
                ", consigneeName='" + consigneeName + '\'' +
                ", consigneePhones=" + consigneePhones +
                ", consigneeSecretPhones="+consigneeSecretPhones+
                ", consigneeAddress='" + consigneeAddress + '\'' +
                ", income=" + income +
                ", orderType='" + orderType + '\'' +
                '}';
    }
}
