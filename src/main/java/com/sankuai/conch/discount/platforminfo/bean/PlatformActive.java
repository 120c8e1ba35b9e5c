/*
 * Holds one platform activity entry as a serializable bean mapped from JSON. Gson maps the keys
 * activityId, activitylogo and url onto actId, actLogo and jumpUrl, and the other fields keep
 * their own names as keys. The constructor starts actTags as an empty list unless a PatchProxy
 * redirect takes over, and each getter and setter reads or writes its public field directly.
 */
package com.sankuai.conch.discount.platforminfo.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonBean
public class PlatformActive implements Serializable {
    /**
     * Each method reads this before running; when PatchProxy.isSupport accepts it, the method's
     * body is skipped and accessDispatch runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed version of 1 keeps Java-serialized copies readable as long as the field layout stays
     * compatible.
     */
    public static final long serialVersionUID = 1L;
    @SerializedName("activityId")
    public int actId;
    public String platformName;
    public String actAbbreviation;
    @SerializedName("activitylogo")
    public String actLogo;
    @SerializedName("url")
    public String jumpUrl;

    /**
     * Has no SerializedName, so its JSON key is bankInfo.
     */
    public PlatformBankDiscountTag bankInfo;

    public List<PATag> actTags;

    public PlatformActive() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = PlatformActive.changeQuickRedirect;
        // If a redirect is taken, the constructor returns early and actTags is left null.
        if (PatchProxy.isSupport(params, this, redirect, false, "01d5ebc438a8b1fa5894c961ceedfbb8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "01d5ebc438a8b1fa5894c961ceedfbb8");
            return;
        }
        // Starts with an empty list rather than null, so callers can iterate tags on a freshly
        // built object.
        actTags = new ArrayList<>();
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getActAbbreviation() {
        return actAbbreviation;
    }

    public void setActAbbreviation(String actAbbreviation) {
        this.actAbbreviation = actAbbreviation;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getActLogo() {
        return actLogo;
    }

    public void setActLogo(String actLogo) {
        this.actLogo = actLogo;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public PlatformBankDiscountTag getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(PlatformBankDiscountTag bankInfo) {
        this.bankInfo = bankInfo;
    }

    public List<PATag> getActTags() {
        return actTags;
    }

    /**
     * Stores the given reference as it is, and may store null, replacing the default empty list.
     */
    public void setActTags(List<PATag> actTags) {
        this.actTags = actTags;
    }
}
