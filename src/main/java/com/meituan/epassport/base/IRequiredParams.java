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

    /** The kind of account (the part) that the app's users hold; sent with account requests. */
    int getPartType();

    /** The password rule that the server applies; 0 sets no length cap on new passwords. */
    int getPasswordRule();

    /** The phone number of the customer service, which the find-account screen dials. */
    String getServicePhone();
}
