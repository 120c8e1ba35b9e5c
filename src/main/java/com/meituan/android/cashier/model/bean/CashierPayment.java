/*
 * Holds one payment channel from a cashier response, with fields filled by Gson from the JSON keys
 * in the SerializedName annotations. The payType string decides the channel kind: the is*Pay
 * checks compare it with fixed values, and isMTPayment groups the wallet and bank-card kinds.
 * getSelectedPayment resolves a Payment from the nested bank list page on first use and caches it
 * in selectedPayment, which setSelectedPayment can also set. canUsingDiscount reads that Payment's
 * discount for wallet and bank-card channels and the channel-level discounts field for the rest.
 * The reduce-info queries always go through the selected Payment.
 */
package com.meituan.android.cashier.model.bean;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.Agreement;
import com.meituan.android.pay.model.bean.Icon;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.pay.model.bean.PaymentReduce;
import com.meituan.android.pay.model.bean.ReduceInfo;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.utils.Strings;
import com.meituan.android.paybase.widgets.label.Label;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

@JsonBean
public class CashierPayment implements Serializable {

    public static final String KEY_IS_ZERO = "0";
    public static final String KEY_IS_DECIMAL = ".";
    public boolean folded;
    public Icon icon;
    public String name;
    /**
     * Cached choice: filled by the first getSelectedPayment call that finds it null, or set
     * directly by setSelectedPayment; once non-null it is never derived again.
     */
    public Payment selectedPayment;
    public boolean selected;
    /**
     * Values 1 and 4 make isCashierPaymentAbnormal return true.
     */
    public int status;
    @SerializedName("status_info")
    public String statusInfo;
    @SerializedName("discounts")
    public PaymentReduce cashierPaymentReduce;
    @SerializedName("agreements")
    public Agreement agreement;
    @SerializedName("repay_help")
    public RepayHelp repayHelp;
    /**
     * Kept fixed so that serialized instances stay readable; changing it makes earlier serialized
     * objects fail to deserialize.
     */
    public static final long serialVersionUID = 8791374637381283250L;
    @SerializedName("banklist_page")
    public MtPaymentListPage mtPaymentListPage;

    @SerializedName("rightlabels")
    public List<Label> rightLabels;
    @SerializedName("bottomlabels")
    public List<Label> bottomLabels;
    @SerializedName("exceed_desc")
    public String exceedDesc;
    @SerializedName("pay_type")
    public String payType;
    @SerializedName("attach_icon")
    public String attachIcon;
    @SerializedName("watermark_icon")
    public String watermarkIcon;
    @SerializedName("display_photo")
    public Icon meituanpayIcon;

    @SerializedName("privilege_id")
    public String privilegeId;
    @SerializedName("display_group")
    public String displayGroup;
    /**
     * Mapped from the JSON key remain_money, not from a key named after the field.
     */
    @SerializedName("remain_money")
    public String combineMoney;
    /**
     * Mapped from the JSON key name_ext.
     */
    @SerializedName("name_ext")
    public String nameSuffix;
    @SerializedName("use_np_pay")
    public boolean canUseNoPwdPay;
    @SerializedName("periods_page")
    public Installment installment;
    @SerializedName("is_show_icon")
    public boolean isShowIcon;
    @SerializedName("is_open_creditpay")
    public boolean isOpenCreditPay;
    public String getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(String privilegeId) {
        this.privilegeId = privilegeId;
    }

    public String getDisplayGroup(){
        return displayGroup;
    }

    public void setDisplayGroup(String displayGroup){
        this.displayGroup = displayGroup;
    }

    public String getCombineMoney() {
        return combineMoney;
    }

    public void setCombineMoney(String combineMoney) {
        this.combineMoney = combineMoney;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    /**
     * Exact, case-sensitive match, and the same holds for each is*Pay check below; a null payType
     * makes all of them false.
     */
    public boolean isWalletPay() {
        return TextUtils.equals("walletpay", payType);
    }

    public boolean isBankCardPay() {
        return TextUtils.equals("bankcardpay", payType);
    }

    public boolean isCombineValueCardPay() {
        return TextUtils.equals("valuecard", payType);
    }

    public boolean isPrivilegePay() {
        return TextUtils.equals("privilegepay", payType);
    }

    public boolean isInstallmentPay() {
        return TextUtils.equals("installmentpay", payType);
    }

    public boolean isCreditPay() {
        return TextUtils.equals("creditpay", payType);
    }

    public MtPaymentListPage getMtPaymentListPage() {
        return mtPaymentListPage;
    }

    public void setMtPaymentListPage(MtPaymentListPage mtPaymentListPage) {
        this.mtPaymentListPage = mtPaymentListPage;
    }

    /**
     * Returns the field itself, not a copy, so a caller that edits the list edits this object; it
     * can be null.
     */
    public List<Label> getBottomLabels() {
        CollectionUtils.a(bottomLabels);
        return bottomLabels;
    }

    public void setBottomLabels(List<Label> bottomLabels) {
        this.bottomLabels = bottomLabels;
    }

    public List<Label> getRightLabels() {
        CollectionUtils.a(rightLabels);
        return rightLabels;
    }

    public void setRightLabels(List<Label> rightLabels) {
        this.rightLabels = rightLabels;
    }

    public String getExceedDesc() {
        return exceedDesc;
    }

    public void setExceedDesc(String exceedDesc) {
        this.exceedDesc = exceedDesc;
    }

    public boolean isFolded() {
        return folded;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Resolves only when nothing is cached and a bank list page exists: the page's hung card comes
     * first, and the first "cardpay" entry of the page's list is the fallback. The result,
     * possibly null, is stored, so a null outcome is tried again on the next call.
     */
    @Nullable
    public Payment getSelectedPayment() {
        if (selectedPayment == null && mtPaymentListPage != null) {
            selectedPayment = mtPaymentListPage.getHungCard();
            // A hung card for which isPaymentAbnormal() returns true is dropped in favour of the
            // new-card entry, even if that entry is null.
            if (selectedPayment == null || selectedPayment.isPaymentAbnormal()) {
                selectedPayment = getNewCardPayment();
            }
        }
        return selectedPayment;
    }

    /**
     * Wallet and bank-card channels ask the selected Payment's discount, and other channels ask
     * the channel-level discounts; a null at any step in either branch gives false.
     */
    public boolean canUsingDiscount() {
        boolean canUsingDiscount = false;
        if (isMTPayment()) {
            Payment selectedPayment = getSelectedPayment();
            canUsingDiscount = selectedPayment != null && selectedPayment.getPaymentDiscount() != null && selectedPayment.getPaymentDiscount().canUseDiscountWithoutBalance();
        } else {
            if (getCashierPaymentReduce() != null) {
                canUsingDiscount = getCashierPaymentReduce().canUseDiscountWithoutBalance();
            }
        }
        return canUsingDiscount;
    }

    /**
     * Returns null early when there is no page or when CollectionUtils.a returns true for its
     * list. Otherwise the loop stops at the first match, so for a list of walletpay, cardpay,
     * cardpay it returns the entry at index 1, and it returns null if no entry has that pay type.
     */
    private Payment getNewCardPayment() {
        if (mtPaymentListPage == null) {
            return null;
        }
        if (CollectionUtils.a((Collection) mtPaymentListPage.getMtPaymentList())) {
            return null;
        }
        Payment newCardPayment = null;
        for (Payment payment : mtPaymentListPage.getMtPaymentList()) {
            if (TextUtils.equals(payment.getPayType(), "cardpay")) {
                newCardPayment = payment;
                break;
            }
        }
        return newCardPayment;
    }

    public void setSelectedPayment(Payment selectedPayment) {
        this.selectedPayment = selectedPayment;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * True only for status 1 or 4; every other value, including the default 0, gives false.
     */
    public boolean isCashierPaymentAbnormal() {
        return (status == 1 || status == 4);
    }

    public PaymentReduce getCashierPaymentReduce() {
        return cashierPaymentReduce;
    }

    public void setCashierPaymentReduce(PaymentReduce cashierPaymentReduce) {
        this.cashierPaymentReduce = cashierPaymentReduce;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getAttachIcon() {
        return attachIcon;
    }

    public void setAttachIcon(String attachIcon) {
        this.attachIcon = attachIcon;
    }

    /**
     * canUsingDiscount picks its branch on this result.
     */
    public boolean isMTPayment() {
        return isWalletPay() || isBankCardPay();
    }

    /**
     * Null when there is no bank list page.
     */
    public String getAllBindBanksInvalidDesc() {
        return mtPaymentListPage != null ? mtPaymentListPage.getBindcardUnavaliableDesc() : null;
    }

    /**
     * True only when the bank list page exists and CollectionUtils.a returns false for its payment
     * list.
     */
    public boolean isPaymentAddOn() {
        return mtPaymentListPage != null && !CollectionUtils.a((Collection) mtPaymentListPage.getMtPaymentList());
    }

    public String getWatermarkIcon() {
        return watermarkIcon;
    }

    public void setWatermarkIcon(String watermarkIcon) {
        this.watermarkIcon = watermarkIcon;
    }

    public Icon getMeituanpayIcon() {
        return meituanpayIcon;
    }

    public void setMeituanpayIcon(Icon meituanpayIcon) {
        this.meituanpayIcon = meituanpayIcon;
    }

    public boolean isCanUseNoPwdPay() {
        return canUseNoPwdPay;
    }

    public void setCanUseNoPwdPay(boolean canUseNoPwdPay) {
        this.canUseNoPwdPay = canUseNoPwdPay;
    }

    public Installment getInstallment() {
        return installment;
    }

    public void setInstallment(Installment installment) {
        this.installment = installment;
    }

    public boolean isShowIcon() {
        return isShowIcon;
    }

    /**
     * The setter name drops the "is" prefix but writes the isShowIcon field.
     */
    public void setShowIcon(boolean showIcon) {
        isShowIcon = showIcon;
    }

    public boolean isOpenCreditPay() {
        return isOpenCreditPay;
    }

    public void setOpenCreditPay(boolean openCreditPay) {
        isOpenCreditPay = openCreditPay;
    }

    public Agreement getAgreement() {
        return agreement;
    }

    public void setAgreement(Agreement agreement) {
        this.agreement = agreement;
    }

    public RepayHelp getRepayHelp() {
        return repayHelp;
    }

    public void setRepayHelp(RepayHelp repayHelp) {
        this.repayHelp = repayHelp;
    }

    /**
     * Goes through getSelectedPayment, so a call can resolve and cache the selection as a side
     * effect; it returns null when there is no selected Payment or that Payment has no discount.
     */
    public ReduceInfo getSelectPaymentReduceInfo() {
        Payment selectPayment = getSelectedPayment();
        if (selectPayment != null &&
                selectPayment.getPaymentDiscount() != null) {
            return selectPayment.getPaymentDiscount().getNoBalanceReduceInfo();
        }
        return null;
    }

    /**
     * After the first getSelectPaymentReduceInfo call any non-null selection is cached, so the
     * second call reads the same Payment.
     */
    public boolean isSelectPaymentHaveAvailableReduce() {
        if (getSelectPaymentReduceInfo() != null) {
            return getSelectPaymentReduceInfo().isAvailableReduce();
        }
        return false;
    }

    /**
     * The reduce money goes through Strings.a; the result is null when there is no reduce info.
     */
    public String getSelectPaymentReduceMoney() {
        if (getSelectPaymentReduceInfo() != null) {
            return Strings.a(getSelectPaymentReduceInfo().getReduceMoney());
        }
        return null;
    }

}
