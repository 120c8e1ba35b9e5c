/*
 * Holds balance page data in a Serializable bean. Its public fields are filled from JSON by field
 * name, except where @SerializedName gives another key. It has no logic beyond getters, setters
 * and toString.
 */
package com.meituan.android.payaccount.balance.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 余额页面信息
 */
@JsonBean
public class BalancePage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed so that serialized instances stay readable after fields are added or changed in
     * compatible ways.
     */
    public static final long serialVersionUID = 4056526906192721946L;
    /**
     * Kept as a string, so the value is held exactly as received, with no numeric parsing.
     */
    public String amount;
    /**
     * Both flags are plain ints. This class gives no meaning to their values and has no default
     * other than Java's 0.
     */
    public int withdrawButtonFlag;
    /**
     * Read from and written to the JSON key rechargeButtonFlag, so renaming this field does not
     * change the name used in the JSON.
     */
    @SerializedName("rechargeButtonFlag")
    public int depositButtonFlag;
    public String balanceDetailLink;
    public String bottomText;
    public String bottomLink;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getWithdrawButtonFlag() {
        return withdrawButtonFlag;
    }

    public void setWithdrawButtonFlag(int withdrawButtonFlag) {
        this.withdrawButtonFlag = withdrawButtonFlag;
    }

    public int getDepositButtonFlag() {
        return depositButtonFlag;
    }

    public void setDepositButtonFlag(int depositButtonFlag) {
        this.depositButtonFlag = depositButtonFlag;
    }

    public String getBalanceDetailLink() {
        return balanceDetailLink;
    }

    public void setBalanceDetailLink(String balanceDetailLink) {
        this.balanceDetailLink = balanceDetailLink;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getBottomLink() {
        return bottomLink;
    }

    public void setBottomLink(String bottomLink) {
        this.bottomLink = bottomLink;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2648a12318243d06a98c602515eeaa7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2648a12318243d06a98c602515eeaa7");
        }
        // Lists all six fields; a null string prints as null inside the quotes.
        return "BalancePage{" +
                "amount='" + amount + '\'' +
                ", withdrawButtonFlag=" + withdrawButtonFlag +
                ", depositButtonFlag=" + depositButtonFlag +
                ", balanceDetailLink='" + balanceDetailLink + '\'' +
                ", bottomText='" + bottomText + '\'' +
                ", bottomLink='" + bottomLink + '\'' +
                '}';
    }
}
