/*
 * Carries a tip for a card as three strings: text, description and link. BankCard holds one in
 * cardTips, and because BankCard is Serializable, this class must be too for a card to serialize.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class CardTip implements Serializable {
    public static final long serialVersionUID = -3301750235572551061L;
    public String tipsText;
    public String tipsDesc;
    public String tipsLink;

    public String getTipsText() {
        return tipsText;
    }

    public String getTipsDesc() {
        return tipsDesc;
    }

    public String getTipsLink() {
        return tipsLink;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public void setTipsDesc(String tipsDesc) {
        this.tipsDesc = tipsDesc;
    }

    public void setTipsLink(String tipsLink) {
        this.tipsLink = tipsLink;
    }
}
