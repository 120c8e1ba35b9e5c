/*
 * Holds one cashier page payload as a Serializable bean that Gson fills. It carries title, tip and
 * text strings, labels, nested settings for the pay-password check, the risk SMS check and
 * fingerprint pay, a flash-pay end flag and a campaign id. Most accessors read or write one field
 * directly. getLabel() alone first asks PatchProxy whether changeQuickRedirect redirects it, then
 * passes the list through CollectionUtils.a before returning it. The VerifyPayRisksms type defined
 * alongside carries the risk SMS page texts and request data.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.widgets.label.Label;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PageInfo implements Serializable {

    /**
     * Fixed stream version id; changing it makes PageInfo instances serialized earlier fail to
     * deserialize.
     */
    public static final long serialVersionUID = -5509133774708745590L;
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("tip")
    public String tip;
    @SerializedName("text")
    public String text;
    @SerializedName("label")
    public List<Label> label;
    /**
     * The annotation pins the JSON key verify_pay_password, so renaming this field leaves the key
     * unchanged.
     */
    @SerializedName("verify_pay_password")
    public PasswordConfiguration passwordConfiguration;
    @SerializedName("verify_pay_risksms")
    public VerifyPayRisksms verifyPayRisksms;
    /**
     * Plain JSON boolean; when the key is absent, the field keeps the Java default false.
     */
    @SerializedName("flashpay_end")
    public boolean flashpayEnd;
    @SerializedName("campaign_id")
    public String campaignId;   //活动id
    @SerializedName("fingerprintpay")
    public FingerprintPayResponse fingerprintPayResponse;
    @SerializedName("password_tip")
    public String passwordTip; //验证真实密码的提示文案

    /**
     * Static, so it is skipped by Java serialization and by Gson's default rules; PatchProxy reads
     * it in getLabel().
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Label> getLabel() {
        // If PatchProxy reports a redirect for this method, the list from accessDispatch is
        // returned and the local body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "ae11acbdc295765191a07afc4c685676", 4611686018427387904L)) {
            return (List<Label>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "ae11acbdc295765191a07afc4c685676");
        }
        // The list goes to CollectionUtils.a first, and then the field reference itself is
        // returned, so callers share it with this object.
        CollectionUtils.a(label);
        return label;
    }

    /**
     * Stores the given list reference as is, with no copy or null check.
     */
    public void setLabel(List<Label> label) {
        this.label = label;
    }

    public PasswordConfiguration getPasswordConfiguration() {
        return passwordConfiguration;
    }

    public void setPasswordConfiguration(PasswordConfiguration passwordConfiguration) {
        this.passwordConfiguration = passwordConfiguration;
    }

    public VerifyPayRisksms getVerifyPayRisksms() {
        return verifyPayRisksms;
    }

    public void setVerifyPayRisksms(VerifyPayRisksms verifyPayRisksms) {
        this.verifyPayRisksms = verifyPayRisksms;
    }

    public boolean isFlashpayEnd() {
        return flashpayEnd;
    }

    public void setFlashpayEnd(boolean flashpayEnd) {
        this.flashpayEnd = flashpayEnd;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public FingerprintPayResponse getFingerprintPayResponse() {
        return fingerprintPayResponse;
    }

    public void setFingerprintPayResponse(FingerprintPayResponse fingerprintPayResponse) {
        this.fingerprintPayResponse = fingerprintPayResponse;
    }

    public String getPasswordTip() {
        return passwordTip;
    }

    public void setPasswordTip(String passwordTip) {
        this.passwordTip = passwordTip;
    }
}
