/* Stand-in for the Soter biometric key SDK (keys kept in the phone's secure hardware and signed
 * after a fingerprint check). No such hardware exists here: the phone reports no Soter support,
 * holds no Soter keys, and the app falls back to the system fingerprint service. */
package com.meituan.android.paybase.fingerprint.soter.sotercore.external;

public final class SoterCore {
    private SoterCore() {
    }

    public static boolean isNativeSupportSoter() {
        return false;
    }

    /** The Soter support of the phone as sent to the pay server: "1" supported, "0" not. */
    public static String getSoterInfo() {
        return isNativeSupportSoter() ? "1" : "0";
    }

    public static String f() {
        return getSoterInfo();
    }

    /** Removes the named auth key; there are none here, so nothing is removed. */
    public static boolean removeAuthKey(String authKeyName, boolean autoDeleteAsk) {
        return false;
    }
}
