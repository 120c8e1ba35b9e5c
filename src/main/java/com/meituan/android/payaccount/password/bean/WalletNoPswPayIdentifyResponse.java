/*
 * Holds the server's answer about password-free payment for the wallet: whether it is on, the
 * default and selectable quotas, the on and off texts, whether a card must be bound first with its
 * prompt texts, flash-pay data and the agreements to accept. It is a serializable JSON bean with
 * public fields and matching accessors. Every accessor reads or writes its field directly except
 * three: the quotas pair copies the array in both directions, and getAgreements passes the list to
 * CollectionUtils.a before returning it. Those three first ask PatchProxy whether to hand the call
 * elsewhere.
 */
package com.meituan.android.payaccount.password.bean;

import com.meituan.android.pay.model.bean.Agreement;
import com.meituan.android.payaccount.paymanager.bean.BindCardAlert;
import com.meituan.android.payaccount.paymanager.bean.FlashPayInfo;
import com.meituan.android.payaccount.paymanager.bean.NoPassOnInfo;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class WalletNoPswPayIdentifyResponse implements Serializable {

    /**
     * Checked by PatchProxy.isSupport in getQuotas, setQuotas and getAgreements. While isSupport
     * returns true, those methods return the result of PatchProxy.accessDispatch and skip their
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //免密支付是否已经开通
    public boolean isNoPassOn;

    //免密支付默认额度选择
    public int defaultQuota;

    // 免密支付的可选额度值
    public int[] quotas;

    //免密支付的开通文案
    public NoPassOnInfo noPassOnInfo;

    //免密支付的关闭文案
    public String noPassOffInfo;

    //判断是否需要走绑卡流程
    public boolean needBindCard;

    //需要绑定新卡时弹出的引导气泡文案
    public BindCardAlert bindCardAlert;

    //绑卡成功后弹出的引导气泡文案
    public BindCardAlert successAlert;

    //闪付信息
    public FlashPayInfo flashPay;

    //开通协议
    public List<Agreement> agreements;

    /**
     * Fixed stream version for Java serialization. Changing it makes previously serialized
     * instances fail to deserialize into this class.
     */
    public static final long serialVersionUID = 8143302058169350855L;

    public boolean isNoPassOn() {
        return isNoPassOn;
    }

    public void setNoPassOn(boolean isNoPassOn) {
        this.isNoPassOn = isNoPassOn;
    }

    public int getDefaultQuota() {
        return defaultQuota;
    }

    public void setDefaultQuota(int defaultQuota) {
        this.defaultQuota = defaultQuota;
    }

    /**
     * Example: with {100, 200} stored, the caller gets a new array {100, 200}. Setting its element
     * 0 to 5 leaves the stored quotas[0] at 100.
     */
    public int[] getQuotas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11f5c560190a1203f05d927813478a85", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11f5c560190a1203f05d927813478a85");
        } else {
            // Returns a copy, so callers cannot change the stored quotas; null when none are
            // stored.
            return quotas == null ? null : quotas.clone();
        }
    }

    public void setQuotas(int[] quotas) {
        if (PatchProxy.isSupport(new Object[]{quotas}, this, changeQuickRedirect, false, "b7c0c6ee098fc4da6820220fa4534494", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{quotas}, this, changeQuickRedirect, false, "b7c0c6ee098fc4da6820220fa4534494");
            return;
        }
        // The argument must not be null, because clone() is called on it unconditionally and would
        // throw before the field changes. Storing a copy keeps later edits to the caller's array
        // from reaching this bean.
        this.quotas = quotas.clone();
    }

    public void setNoPassOnInfo(NoPassOnInfo noPassOnInfo) {
        this.noPassOnInfo = noPassOnInfo;
    }

    public NoPassOnInfo getNoPassOnInfo() {
        return noPassOnInfo;
    }

    public String getNoPassOffInfo() {
        return noPassOffInfo;
    }

    public void setNoPassOffInfo(String noPassOffInfo) {
        this.noPassOffInfo = noPassOffInfo;
    }

    public boolean isNeedBindCard() {
        return needBindCard;
    }

    public void setNeedBindCard(boolean needBindCard) {
        this.needBindCard = needBindCard;
    }

    public BindCardAlert getBindCardAlert() {
        return bindCardAlert;
    }

    public void setBindCardAlert(BindCardAlert bindCardAlert) {
        this.bindCardAlert = bindCardAlert;
    }

    public BindCardAlert getSuccessAlert() {
        return successAlert;
    }

    public void setSuccessAlert(BindCardAlert successAlert) {
        this.successAlert = successAlert;
    }

    public FlashPayInfo getFlashPay() {
        return flashPay;
    }

    public void setFlashPay(FlashPayInfo flashPay) {
        this.flashPay = flashPay;
    }

    public List<Agreement> getAgreements() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b54635905ad02bab4a8aa545b0200b93", 4611686018427387904L)) {
            return (List<Agreement>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b54635905ad02bab4a8aa545b0200b93");
        } else {
            // The list is passed to CollectionUtils.a, whose return value is ignored. The caller
            // then receives the same stored list instance, not a copy.
            CollectionUtils.a(agreements);
            return agreements;
        }
    }

    public void setAgreements(List<Agreement> agreements) {
        // Unlike setQuotas, this keeps the caller's list reference itself, so changes the caller
        // makes afterwards are visible through getAgreements.
        this.agreements = agreements;
    }
}
