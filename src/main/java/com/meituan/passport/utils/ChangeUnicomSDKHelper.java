package com.meituan.passport.utils;

/**
 * Which Unicom one-key SDK the current login uses: the new (cloud) one when the remote switch
 * chose it for this pre-login and the SIM is a Unicom one; monitors report under that choice.
 */
public class ChangeUnicomSDKHelper {
    private static final ChangeUnicomSDKHelper INSTANCE = new ChangeUnicomSDKHelper();

    private volatile boolean useNewSdk;
    private volatile boolean unicomOperator;

    public static ChangeUnicomSDKHelper getInstance() {
        return INSTANCE;
    }

    /** The master switch under the remote one: on, so the remote switch decides. */
    public boolean isSwitchEnabled() {
        return true;
    }

    public void setUseNewSdk(boolean useNewSdk) {
        this.useNewSdk = useNewSdk;
    }

    public void setUnicomOperator(boolean unicomOperator) {
        this.unicomOperator = unicomOperator;
    }

    public boolean useNewSdkForGetMobile() {
        return useNewSdk && unicomOperator;
    }

    public boolean useNewSdkForLogin() {
        return useNewSdk && unicomOperator;
    }
}
