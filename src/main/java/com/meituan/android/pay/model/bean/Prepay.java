/*
 * Serializable bean for prepay data: an integer plan number plus a nested title, repayment tips,
 * an agreement, two button sets, a payment list page and an error alert. @SerializedName maps most
 * fields to snake_case JSON keys when Gson parses the bean. isPlanFirst and isPlanSecond only
 * compare planType with 1 and 2. All fields are public with matching setters, so no call order is
 * required.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class Prepay implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 6161489981747986659L;

    public boolean isPlanFirst() {
        return planType == 1;
    }

    public boolean isPlanSecond() {
        return planType == 2;
    }

    /**
     * The JSON key "plan" fills planType; if the key is absent the int stays 0, so isPlanFirst and
     * isPlanSecond both return false.
     */
    @SerializedName("plan")
    public int planType;

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public PrepayTitle getTitle() {
        return title;
    }

    public void setTitle(PrepayTitle title) {
        this.title = title;
    }

    public String getRepaymentTips() {
        return repaymentTips;
    }

    public void setRepaymentTips(String repaymentTips) {
        this.repaymentTips = repaymentTips;
    }

    public PrepayAgreement getAgreement() {
        return agreement;
    }

    public void setAgreement(PrepayAgreement agreement) {
        this.agreement = agreement;
    }

    public PrepayTitle title;
    @SerializedName("repayment_tips")
    public String repaymentTips;
    @SerializedName("agreements")
    public PrepayAgreement agreement;
    /**
     * The A and B key suffixes alone decide the mapping: "button_info_A" fills promptButtons and
     * "button_info_B" fills successButtons.
     */
    @SerializedName("button_info_A")
    public PrepayPromptButtons promptButtons;
    @SerializedName("button_info_B")
    public PrepaySuccessButtons successButtons;
    @SerializedName("banklist_page")
    public MtPaymentListPage mtPaymentListPage;

    @SerializedName("pay_err_alert")
    public PrepayAlert prepayAlert;

    public PrepayPromptButtons getPromptButtons() {
        return promptButtons;
    }

    public void setPromptButtons(PrepayPromptButtons promptButtons) {
        this.promptButtons = promptButtons;
    }

    public PrepaySuccessButtons getSuccessButtons() {
        return successButtons;
    }

    public void setSuccessButtons(PrepaySuccessButtons successButtons) {
        this.successButtons = successButtons;
    }

    public MtPaymentListPage getMtPaymentListPage() {
        return mtPaymentListPage;
    }

    public void setMtPaymentListPage(MtPaymentListPage mtPaymentListPage) {
        this.mtPaymentListPage = mtPaymentListPage;
    }

    public PrepayAlert getPrepayAlert() {
        return prepayAlert;
    }

    public void setPrepayAlert(PrepayAlert prepayAlert) {
        this.prepayAlert = prepayAlert;
    }
}
