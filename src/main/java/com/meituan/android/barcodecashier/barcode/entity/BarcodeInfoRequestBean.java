/*
 * Carries the parameters of a barcode payment-info request as a serializable bean with a plain
 * getter and setter per field. The only logic is the constructor, which sets the bind-card flag to
 * the "0" marker.
 */
package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * data request
 */
@JsonBean
public class BarcodeInfoRequestBean implements Serializable {

    /**
     * These are the two string values the shown code defines for bindcardSuccess. The constructor
     * uses BIND_CARD_OTHER as the default.
     */
    public static final String BIND_CARD_SUCCESS = "1";
    public static final String BIND_CARD_OTHER = "0";
    /**
     * PatchProxy.isSupport reads this hook. While it holds no patch, each method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Changing this value breaks Java deserialization of instances serialized with the old value.
     */
    public static final long serialVersionUID = 1L;
    public String extraInfo;
    public String queryToken;

    public String payType;
    public String bankCard;
    public String payPassword;
    /**
     * This is a primitive, so it is 0 until a caller sets it.
     */
    public int installedApps;
    public String bindcardSuccess;
    public String sellerId;

    public BarcodeInfoRequestBean() {
        // When a patch is active, the patched code replaces the constructor body and the early
        // return skips the default. bindcardSuccess then stays null instead of "0".
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9ecdd2018a2cb230ec6f1a99d070b0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9ecdd2018a2cb230ec6f1a99d070b0a");
            return;
        }
        // Callers that never report a bind still send "0" rather than null.
        bindcardSuccess = BIND_CARD_OTHER;
    }

    public String getQueryToken() {
        return queryToken;
    }

    public void setQueryToken(String queryToken) {
        this.queryToken = queryToken;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public int getInstalledApps() {
        return installedApps;
    }

    public void setInstalledApps(int installedApps) {
        this.installedApps = installedApps;
    }

    public String getBindcardSuccess() {
        return bindcardSuccess;
    }

    /**
     * Any string is accepted. Nothing checks it against the two constants.
     */
    public void setBindcardSuccess(String bindcardSuccess) {
        this.bindcardSuccess = bindcardSuccess;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
