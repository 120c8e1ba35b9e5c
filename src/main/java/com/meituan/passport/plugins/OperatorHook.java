package com.meituan.passport.plugins;

/**
 * A carrier's one-key login keys as the app registers them (PassportPlugins.setOperatorHooks):
 * the app id and key of the carrier's SDK, the operator type ("1" China Mobile, "2" Unicom, "3"
 * Telecom) and the carrier's logo on the login page.
 */
public abstract class OperatorHook {
    public abstract String getAppId();

    public abstract String getAppKey();

    public abstract String getOperatorType();

    public int getDrawableResId() {
        return 0;
    }
}
