package com.meituan.ssologin.entity;

/** The risk-control values that each SSO login request carries: the device id, the device
 * fingerprint and the client that signs in. */
public class RiskRuleLoginContext {
    public String uuid;
    public String fingerprint;
    public String platform;
    public String version;

    public RiskRuleLoginContext(String uuid, String fingerprint, String platform, String version) {
        this.uuid = uuid;
        this.fingerprint = fingerprint;
        this.platform = platform;
        this.version = version;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }
}
