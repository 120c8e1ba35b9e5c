/*
 * Holds one way to pay as read from JSON: its name, status, pay type, card, discounts and amounts,
 * and the URL and button text used to submit it. Its status decides whether it can pay through
 * isPaymentAbnormal, its payType decides whether it counts as a bound card or balance, and its
 * discounts feed getPayMoney. MtPaymentListPage uses the first two to rate a whole list and pick a
 * default. Setters replace fields with no checks.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.widgets.label.Label;
import java.io.Serializable;
import java.util.List;

@JsonBean
public class Payment implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * An int code that is 0 when the JSON omits it, and isPaymentAbnormal treats 0 as usable.
     */
    private int status;
    @SerializedName("status_info")
    private String statusInfo;
    private Icon icon;
    private List<Label> labels;
    @SerializedName("exceed_desc")
    private String exceedDesc;
    /**
     * Compared with exact, case-sensitive strings in isBankCardPayOrBalancePay; null matches
     * neither.
     */
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("bank_type")
    private String bankType;
    @SerializedName("pay_type_id")
    private String payTypeId;
    @SerializedName("card_info")
    private CardInfo cardInfo;
    @SerializedName("discounts")
    private PaymentReduce paymentDiscount;
    @SerializedName("submit_url")
    private String submitUrl;
    @SerializedName("confirm_button_text")
    private String confirmButtonText;
    /**
     * Kept as the string that was sent. getPayMoney takes the order amount as a separate float and
     * does not read this field.
     */
    private String amount;
    @SerializedName("amount_desc")
    private String amountDesc;
    @SerializedName("point_label")
    private PointLabel pointLabel;

    public PointLabel getPointLabel() {
        return pointLabel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public String getExceedDesc() {
        return exceedDesc;
    }

    public void setExceedDesc(String exceedDesc) {
        this.exceedDesc = exceedDesc;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public PaymentReduce getPaymentDiscount() {
        return paymentDiscount;
    }

    public void setPaymentDiscount(PaymentReduce paymentDiscount) {
        this.paymentDiscount = paymentDiscount;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public String getConfirmButtonText() {
        return confirmButtonText;
    }

    public void setConfirmButtonText(String confirmButtonText) {
        this.confirmButtonText = confirmButtonText;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public void setAmountDesc(String amountDesc) {
        this.amountDesc = amountDesc;
    }

    /** Statuses 1 (unavailable) and 4 (over the limit) can't be paid with. */
    public boolean isPaymentAbnormal() {
        return status == 1 || status == 4;
    }

    public boolean isBankCardPayOrBalancePay() {
        // Calling equals on the constants makes a null payType return false rather than throw.
        return "quickbank".equals(payType) || "balancepay".equals(payType);
    }

    public float getReduceMoneyWithoutBalance() {
        // A missing discounts object counts as a reduction of 0.
        return paymentDiscount != null ? paymentDiscount.getReduceMoneyWithoutBalance() : 0;
    }

    /** What is left to pay of an order amount after this payment's discount. */
    public float getPayMoney(float orderMoney) {
        // The result is clamped at 0. For example, an order of 10.0 with a reduction of 12.5 gives
        // 0, and an order of 30.0 with 5.5 gives 24.5.
        return Math.max(orderMoney - getReduceMoneyWithoutBalance(), 0);
    }
}
