/*
 * Holds the guide-page data for turning on WeChat password-free payment. Gson fills it from JSON
 * through the SerializedName keys, and it is Serializable so it can be passed on as a whole. The
 * getters and setters only read and write the matching public fields.
 */
package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 微信免密支付开通引导页信息
 */
@JsonBean
public class WechatPayWithoutPswGuide implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept fixed so stored or passed instances stay compatible; changing it makes older serialized
     * forms fail to load.
     */
    public static final long serialVersionUID = -430407424209286870L;

    /**
     * The JSON keys differ from the field names: the np_msg value lands in tip and np_limit in
     * limit.
     */
    @SerializedName("np_msg")
    public String tip;
    @SerializedName("np_limit")
    public String limit;
    @SerializedName("guide_url")
    public String guideUrl;
    @SerializedName("contract_url")
    public String contractUrl;
    @SerializedName("contract_name")
    public String contractName;
    @SerializedName("contract_prefix")
    public String contractPrefix;

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getContractPrefix() {
        return contractPrefix;
    }

    public void setContractPrefix(String contractPrefix) {
        this.contractPrefix = contractPrefix;
    }
}
