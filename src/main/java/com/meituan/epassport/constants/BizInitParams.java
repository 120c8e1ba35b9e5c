/*
 * Mutable bag of init and login settings handed to AccountGlobal. AsyncFetchParam fills the
 * credentials, version, platform, part type, bg source, service phone and sub-brand pair.
 * passwordRule, accountType, env and forgetTenantFlag have getters but no setters, so they stay 0
 * unless written through their public fields. uuid and fingerPrint start as empty strings rather
 * than null.
 */
package com.meituan.epassport.constants;

/*
 * @description 初始化参数部分
 */
public class BizInitParams {
    public String appKey;
    public String appSecret;
    public String subBrandWaimaiAppKey;
    public String subBrandWaimaiAppSecret;
    public String appVersion;//当前app版本
    public String platform;//平台
    public int bgSource;
    public int partType; // 授权方式
    public String bizServicePhone;
    /** Non-zero when the app sets a password rule (the reset field then takes 16 characters). */
    public int passwordRule;

    public String uuid;
    public String fingerPrint;

    public BizInitParams() {
        // Empty strings, so a read before any setter runs returns "" instead of null.
        uuid = "";
        fingerPrint = "";
    }

    public int getPasswordRule() {
        return passwordRule;
    }

    public int getPartType() {
        return partType;
    }

    /**
     * AsyncFetchParam reads this value after copying it: zero selects the default theme, and any
     * other value selects the non-default theme.
     */
    public void setPartType(int partType) {
        this.partType = partType;
    }

    public int getBgSource() {
        return bgSource;
    }

    public void setBgSource(int bgSource) {
        this.bgSource = bgSource;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getSubBrandWaimaiAppKey() {
        return subBrandWaimaiAppKey;
    }

    public void setSubBrandWaimaiAppKey(String subBrandWaimaiAppKey) {
        this.subBrandWaimaiAppKey = subBrandWaimaiAppKey;
    }

    public String getSubBrandWaimaiAppSecret() {
        return subBrandWaimaiAppSecret;
    }

    public void setSubBrandWaimaiAppSecret(String subBrandWaimaiAppSecret) {
        this.subBrandWaimaiAppSecret = subBrandWaimaiAppSecret;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * There is no getter, so readers must use the public field.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * AsyncFetchParam.initParams never calls this, so the value stays "" unless some other code
     * sets it.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getBizServicePhone() {
        return bizServicePhone;
    }

    public void setBizServicePhone(String bizServicePhone) {
        this.bizServicePhone = bizServicePhone;
    }

    /** 1 marks an ERP account, which logs in without a tenant. */
    public int accountType;
    /** The host environment index (0 is the default). */
    public int env;
    /** The texted code and its session of the pending login. */
    public String smsCode;
    public String sessionId;

    /** Non-zero when the login screen offers the forgotten-tenant link. */
    public int forgetTenantFlag;

    public int getForgetTenantFlag() {
        return forgetTenantFlag;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getEnv() {
        return env;
    }

    /**
     * smsCode and sessionId have setters only, so readers use the public fields directly.
     */
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
