/*
 * Data holder for a wallet index page, filled from JSON, where the items list maps from the
 * "items" key. It is Serializable so it can travel through Java serialization. Its getters and
 * setters only read and write fields; nothing is computed or checked. Cash ticket, bank card,
 * password and mobile values sit beside the list of IndexItem entries.
 */
package com.meituan.android.wallet.index.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class IndexPage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the field
     * layout stays compatible.
     */
    public static final long serialVersionUID = -1525500986145591232L;
    public String availableCashTicketTip;
    public int bankcardNum;
    public String bankcardTip;
    public float credit;
    @SerializedName("items")
    public List<IndexItem> items;
    public boolean ifHasNewCashTicket;
    /**
     * ifBindMobile and ifHasPassword are boxed Boolean, so they stay null when no value is set.
     * The primitive boolean flags default to false instead.
     */
    public Boolean ifBindMobile;
    public Boolean ifHasPassword;
    public boolean ifShowCashTicket;
    public String mobile;
    public String passwordTip;

    public float getCredit() {
        return this.credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    public int getBankcardNum() {
        return this.bankcardNum;
    }

    public void setBankcardNum(int bankcardNum) {
        this.bankcardNum = bankcardNum;
    }

    public String getBankcardTip() {
        return this.bankcardTip;
    }

    public void setBankcardTip(String bankcardTip) {
        this.bankcardTip = bankcardTip;
    }

    public String getPasswordTip() {
        return this.passwordTip;
    }

    public void setPasswordTip(String passwordTip) {
        this.passwordTip = passwordTip;
    }

    /**
     * May return null; assigning it straight to a primitive boolean throws NullPointerException.
     */
    public Boolean getIfHasPassword() {
        return this.ifHasPassword;
    }

    public void setIfHasPassword(Boolean bool) {
        this.ifHasPassword = bool;
    }

    /**
     * Same null rule as getIfHasPassword: unboxing an unset value throws.
     */
    public Boolean getIfBindMobile() {
        return this.ifBindMobile;
    }

    public void setIfBindMobile(Boolean bool) {
        this.ifBindMobile = bool;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isIfShowCashTicket() {
        return this.ifShowCashTicket;
    }

    public void setIfShowCashTicket(boolean ifShowCashTicket) {
        this.ifShowCashTicket = ifShowCashTicket;
    }

    public String getAvailableCashTicketTip() {
        return this.availableCashTicketTip;
    }

    public void setAvailableCashTicketTip(String availableCashTicketTip) {
        this.availableCashTicketTip = availableCashTicketTip;
    }

    public boolean isIfHasNewCashTicket() {
        return this.ifHasNewCashTicket;
    }

    public void setIfHasNewCashTicket(boolean ifHasNewCashTicket) {
        this.ifHasNewCashTicket = ifHasNewCashTicket;
    }

    public List<IndexItem> getItems() {
        return this.items;
    }

    public void setItems(List<IndexItem> items) {
        this.items = items;
    }
}
