/* Stand-in for the Soter biometric key SDK's signature of a challenge: the signed JSON and its
 * signature. The stand-in SoterCore never signs, so none is made here. */
package com.meituan.android.paybase.fingerprint.soter.sotercore.external;

public class SoterSignatureResult {
    private final String authJson;
    private final String signature;

    public SoterSignatureResult(String authJson, String signature) {
        this.authJson = authJson;
        this.signature = signature;
    }

    public String getAuthJson() {
        return authJson;
    }

    public String getSignature() {
        return signature;
    }
}
