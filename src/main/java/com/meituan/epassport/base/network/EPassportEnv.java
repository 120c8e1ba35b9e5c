package com.meituan.epassport.base.network;

/**
 * The account server that requests go to: scheme and host (a host may carry ":port"), and the
 * environment type chosen by EPassportSdkManager.setEnv.
 */
public enum EPassportEnv {
    INSTANCE;

    private String scheme = "https";
    private String host = EnvInfoHelper.hosts[4];
    private int envType = 4;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getEnv() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }
}
