/*
 * Texts for the recording page as sent in JSON: tips, two reading passages and the button caption
 * with its hint, each mapped by Gson onto a public String, plus an int from that no annotation
 * ties to a JSON key.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class RecordPageData implements Serializable {
    public static final long serialVersionUID = 6342347635080255244L;

    @SerializedName("page_tip")
    public String pageTip;

    @SerializedName("again_tip")
    public String againTip;

    @SerializedName("read_text")
    public String readText;

    /**
     * The second reading text sits in its own field because the JSON sends it under its own
     * "read_text2" key; it is null when that key is not sent.
     */
    @SerializedName("read_text2")
    public String readText2;

    @SerializedName("button")
    public String buttonText;

    @SerializedName("button_tip")
    public String buttonTip;

    public int from;

    public RecordPageData() {
    }

    public String getReadText2() {
        return readText2;
    }

    public void setReadText2(String readText2) {
        this.readText2 = readText2;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getAgainTip() {
        return againTip;
    }

    public void setAgainTip(String againTip) {
        this.againTip = againTip;
    }

    public String getReadText() {
        return readText;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonTip() {
        return buttonTip;
    }

    public void setButtonTip(String buttonTip) {
        this.buttonTip = buttonTip;
    }
}
