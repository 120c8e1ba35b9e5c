/*
 * Holds flash pay status read from JSON with Gson. It records whether to show the option and
 * whether it is on, plus a message, open and close texts, and whether to ask for feedback along
 * with the nested UserFeedback. It has getters and setters only.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class FlashPayInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 5780355175246273057L;
    /**
     * These five fields have no annotation, so their JSON keys are the field names themselves,
     * including isFlashPayOpen.
     */
    public boolean showFlashPay;
    public boolean isFlashPayOpen;
    public String message;
    public String openContent;
    public String closeContent;
    /**
     * The key needUserFeedBack matches the field name; the annotation keeps it fixed if the field
     * is renamed.
     */
    @SerializedName("needUserFeedBack")
    public boolean needUserFeedBack;
    /**
     * The JSON key is userFeedBack with a capital B, while the field is userFeedback; the
     * annotation bridges the difference.
     */
    @SerializedName("userFeedBack")
    public UserFeedback userFeedback;

    public boolean isShowFlashPay() {
        return showFlashPay;
    }

    public void setShowFlashPay(boolean showFlashPay) {
        this.showFlashPay = showFlashPay;
    }

    public boolean isFlashPayOpen() {
        return isFlashPayOpen;
    }

    /**
     * The setter name drops the is prefix but still writes the isFlashPayOpen field.
     */
    public void setFlashPayOpen(boolean flashPayOpen) {
        isFlashPayOpen = flashPayOpen;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOpenContent() {
        return openContent;
    }

    public void setOpenContent(String openContent) {
        this.openContent = openContent;
    }

    public String getCloseContent() {
        return closeContent;
    }

    public void setCloseContent(String closeContent) {
        this.closeContent = closeContent;
    }

    public boolean isNeedUserFeedBack() {
        return needUserFeedBack;
    }

    public void setNeedUserFeedBack(boolean needUserFeedBack) {
        this.needUserFeedBack = needUserFeedBack;
    }

    public UserFeedback getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(UserFeedback userFeedback) {
        this.userFeedback = userFeedback;
    }
}
