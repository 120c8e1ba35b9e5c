/* Stand-in for the Soter SDK's configuration (see SoterCore): the name of the auth key of a
 * scene. */
package com.meituan.android.paybase.fingerprint.soter;

public final class SoterConfig {
    private static final SoterConfig INSTANCE = new SoterConfig();

    public static SoterConfig getInstance() {
        return INSTANCE;
    }

    public String getAuthKeyName(String scene) {
        return "pay_soter_auth_key" + (scene == null ? "" : scene);
    }
}
