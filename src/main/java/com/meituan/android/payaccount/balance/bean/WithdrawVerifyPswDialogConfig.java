/*
 * Serializable holder for the values a withdraw password-verification dialog needs: card id, rate,
 * amount and withdrawal number. All four are kept as plain strings with matching getters and
 * setters.
 */
package com.meituan.android.payaccount.balance.bean;

import java.io.Serializable;

public class WithdrawVerifyPswDialogConfig implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances be read back as long as the fields stay
     * compatible.
     */
    public static final long serialVersionUID = 5349467568493550866L;

    public String cardId;

    public String rate;

    public String amount;

    public String withdrawNo;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWithdrawNo() {
        return withdrawNo;
    }

    public void setWithdrawNo(String withdrawNo) {
        this.withdrawNo = withdrawNo;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null cardId prints as cardId='null'.
        return "WithdrawVerifyPswDialogConfig{" + "cardId='" + cardId + '\'' + ", rate='" + rate + '\'' + ", amount='" + amount + '\'' + ", withdrawNo='" + withdrawNo + '\'' + '}';
    }
}
