/*
 * Holds a list of payments read from JSON under snake_case keys, plus a hung card, flags and
 * texts, and derives from them the page's status and a default bound card or balance. getStatus,
 * areAllPaymentsInvalid, areAllMTHungCardsInvalid and getSelectedBindBankOrBalance each walk
 * mtPaymentList through Payment's getStatus, isPaymentAbnormal and isBankCardPayOrBalancePay, so
 * their answers follow each entry's current status and pay type. A null list makes each of them
 * give its neutral answer: NORMAL, false, or null once the hung card is passed over.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;
import java.util.List;

@JsonBean
public class MtPaymentListPage implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("bank_list")
    private List<Payment> mtPaymentList;
    @SerializedName("hung_card")
    private Payment hungCard;
    @SerializedName("use_np_pay")
    private boolean canUseNoPwdPay;
    @SerializedName("change_paytype_warn")
    private ChangePayTypeWarn changePayTypeWarn;
    @SerializedName("paytype_blacklist")
    private List<String> paytypeBlacklist;
    @SerializedName("bindcard_unavaliable_desc")
    private String bindcardUnavaliableDesc;
    @SerializedName("page_title")
    private String pageTitle;

    public List<Payment> getMtPaymentList() {
        return mtPaymentList;
    }

    public void setMtPaymentList(List<Payment> mtPaymentList) {
        this.mtPaymentList = mtPaymentList;
    }

    public Payment getHungCard() {
        return hungCard;
    }

    public void setHungCard(Payment hungCard) {
        this.hungCard = hungCard;
    }

    public boolean canUseNoPwdPay() {
        return canUseNoPwdPay;
    }

    public void setCanUseNoPwdPay(boolean canUseNoPwdPay) {
        this.canUseNoPwdPay = canUseNoPwdPay;
    }

    public ChangePayTypeWarn getChangePayTypeWarn() {
        return changePayTypeWarn;
    }

    public void setChangePayTypeWarn(ChangePayTypeWarn changePayTypeWarn) {
        this.changePayTypeWarn = changePayTypeWarn;
    }

    public List<String> getPaytypeBlacklist() {
        return paytypeBlacklist;
    }

    public void setPaytypeBlacklist(List<String> paytypeBlacklist) {
        this.paytypeBlacklist = paytypeBlacklist;
    }

    public String getBindcardUnavaliableDesc() {
        return bindcardUnavaliableDesc;
    }

    public void setBindcardUnavaliableDesc(String bindcardUnavaliableDesc) {
        this.bindcardUnavaliableDesc = bindcardUnavaliableDesc;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public enum STATUS { NORMAL, ALL_OVER_AMOUNT, ALL_INVALID }

    /**
     * Reads the same field as canUseNoPwdPay(), so either name gives the use_np_pay value.
     */
    public boolean getCanUseNoPwdPay() {
        return canUseNoPwdPay;
    }

    /** Every payment over its limit, else every payment unusable, else normal. */
    public STATUS getStatus() {
        // Without this check an empty list would leave allOver true below and read as
        // ALL_OVER_AMOUNT, and a null list would throw.
        if (mtPaymentList == null || mtPaymentList.isEmpty()) {
            return STATUS.NORMAL;
        }
        boolean allOver = true;
        for (Payment payment : mtPaymentList) {
            // Example: statuses 4, 4, 1 leave allOver false, so areAllPaymentsInvalid decides;
            // there 1 and 4 are both abnormal, which gives ALL_INVALID.
            allOver &= payment.getStatus() == 4;
        }
        return allOver ? STATUS.ALL_OVER_AMOUNT : areAllPaymentsInvalid() ? STATUS.ALL_INVALID : STATUS.NORMAL;
    }

    /**
     * True only for a non-empty list whose every entry is abnormal. The emptiness test comes last
     * because the loop never runs on an empty list, which would otherwise return true.
     */
    public boolean areAllPaymentsInvalid() {
        if (mtPaymentList == null) {
            return false;
        }
        for (Payment payment : mtPaymentList) {
            if (!payment.isPaymentAbnormal()) {
                return false;
            }
        }
        return !mtPaymentList.isEmpty();
    }

    /** Whether there are bound cards (or balance) and none of them can pay. */
    public boolean areAllMTHungCardsInvalid() {
        if (mtPaymentList == null) {
            return false;
        }
        // Stays false when no entry is quickbank or balancepay, so such a list answers false even
        // if every entry is abnormal.
        boolean bound = false;
        for (Payment payment : mtPaymentList) {
            if (payment.isBankCardPayOrBalancePay()) {
                bound = true;
                if (!payment.isPaymentAbnormal()) {
                    return false;
                }
            }
        }
        return bound;
    }

    /**
     * Accepts a null page and then returns null.
     */
    public static Payment getSelectedBindCard(MtPaymentListPage page) {
        return page == null ? null : page.getSelectedBindBankOrBalance();
    }

    /** The hung card while it can pay, else the first bound card or balance that can. */
    public Payment getSelectedBindBankOrBalance() {
        // Unlike the list entries, the hung card is not checked for pay type. A hung card with
        // status 4 is passed over, and the list is scanned instead.
        if (hungCard != null && !hungCard.isPaymentAbnormal()) {
            return hungCard;
        }
        if (mtPaymentList != null) {
            for (Payment payment : mtPaymentList) {
                if (payment.isBankCardPayOrBalancePay() && !payment.isPaymentAbnormal()) {
                    return payment;
                }
            }
        }
        return null;
    }
}
