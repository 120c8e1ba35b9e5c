/*
 * Holds the page setup for one voiceprint pay step, filled from JSON through the Gson names on its
 * fields. It carries the scene, partner, page type and number, the title, the pay button label,
 * the tip, the text to read aloud and a nested verify config. Every field is public and also has a
 * plain getter and setter, with no checks. It is Serializable, so the verify fragment can pass it
 * through a Bundle.
 */
package com.meituan.android.paybase.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class VoicePrintPayData implements Serializable{

    /**
     * Fixed so that the serialized form in Bundles stays readable, since Java rejects a stream
     * whose version number differs.
     */
    public static final long serialVersionUID = 1186133694903318093L;
    public int scene;
    public int partnerId;
    @SerializedName("page_type")
    public int pageType;
    /**
     * The verify fragment returns this as its record type, and the value 6 makes it show the
     * switch to password entry.
     */
    public int page;
    @SerializedName("page_title")
    public String pageTitle;
    /**
     * Comes from the JSON key "pay_button"; the accessor names keep the field's spelling.
     */
    @SerializedName("pay_button")
    public String payBtton;
    @SerializedName("page_tip")
    public String pageTip;
    /**
     * Shown on screen as the text to read, and sent with the recorded audio.
     */
    @SerializedName("read_text")
    public String readText;
    @SerializedName("config")
    public VoicePrintVerifyConfig config;

    public VoicePrintVerifyConfig getConfig() {
        return config;
    }

    public void setConfig(VoicePrintVerifyConfig config) {
        this.config = config;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getPayBtton() {
        return payBtton;
    }

    public void setPayBtton(String payBtton) {
        this.payBtton = payBtton;
    }

    public String getReadText() {
        return readText;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
