/*
 * Serializable data holder for the bank card list data: credit, debit and unbound cards, action
 * buttons, quick-bind data, a help link and account insurance. Each field is public and has a
 * plain getter and setter. The four list getters first let a registered PatchProxy patch answer,
 * then return the field itself. The fields have no initializer, so each stays null until it is set
 * or filled in by deserialization.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.AccountInsurance;
import com.meituan.android.payaccount.bankcardmanager.bean.Quickbind;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCard;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * 绑卡列表
 * 描述: 绑卡列表
 */
@JsonBean
public class BankCardList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 7213702109629946780L;
    public List<BankCard> credit;//信用卡
    public List<BankCard> debit;//储蓄卡

    public List<BankCard> nobind;//未绑定的卡

    public Quickbind quickbind;



    /**
     * Gson fills this field from the JSON key "faq", not from the field's Java name. The field can
     * be renamed without touching the JSON, but the annotation value must match the key.
     */
    @SerializedName("faq")
    public String menuHelpLink;//常见问题

    public AccountInsurance accountInsurance;//账户保险


    public List<BankCard> getCredit() {
        // When a patch is registered, its result replaces the body below. Otherwise the stored
        // list is returned as is, which may be null or empty.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1e822e20f15efd2c37dc14d637d0886", 4611686018427387904L)) {
            return (List<BankCard>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1e822e20f15efd2c37dc14d637d0886");
        }
        CollectionUtils.isEmpty(credit);
        return credit;
    }

    public void setCredit(List<BankCard> credit) {
        this.credit = credit;
    }

    public List<BankCard> getDebit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96b5bada6ea56636ea344ec858234426", 4611686018427387904L)) {
            return (List<BankCard>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96b5bada6ea56636ea344ec858234426");
        }
        CollectionUtils.isEmpty(debit);
        return debit;
    }

    public void setDebit(List<BankCard> debit) {
        this.debit = debit;
    }

    public List<BankCard> getNobind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "306e29b237c61762f3ff938fa02ba3e1", 4611686018427387904L)) {
            return (List<BankCard>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "306e29b237c61762f3ff938fa02ba3e1");
        } else {
            CollectionUtils.isEmpty(nobind);
            return nobind;
        }
    }

    public void setNobind(List<BankCard> nobind) {
        this.nobind = nobind;
    }

    /**
     * Buttons for the card list page. Although it is declared among the accessors, it is an
     * ordinary field and defaults to null.
     */
    public List<BankCardButton> buttons;

    public List<BankCardButton> getButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83e55dbab880f97dd747cac1c6195b15", 4611686018427387904L)) {
            return (List<BankCardButton>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83e55dbab880f97dd747cac1c6195b15");
        }
        CollectionUtils.isEmpty(buttons);
        return buttons;
    }

    public void setButtons(List<BankCardButton> buttons) {
        this.buttons = buttons;
    }

    public String getMenuHelpLink() {
        return this.menuHelpLink;
    }

    public void setMenuHelpLink(String menuHelpLink) {
        this.menuHelpLink = menuHelpLink;
    }

    public AccountInsurance getAccountInsurance() {
        return accountInsurance;
    }

    public void setAccountInsurance(AccountInsurance accountInsurance) {
        this.accountInsurance = accountInsurance;
    }

    public Quickbind getQuickbind() {
        return quickbind;
    }

    public void setQuickbind(Quickbind quickbind) {
        this.quickbind = quickbind;
    }
}
