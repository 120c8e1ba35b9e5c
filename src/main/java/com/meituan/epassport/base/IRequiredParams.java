package com.meituan.epassport.base;

/**
 * What the app hands the SDK at install: its identity towards the account server, the device
 * fingerprint and the SDK's options.
 */
public interface IRequiredParams {
    String getAppKey();

    int getAppId();

    int getOrgId();

    String getChannel();

    String getFingerprint();

    String getDefaultInterCode();

    String getSelectedInterCode();

    boolean isPrintable();

    boolean isI18nEnabled();
}
