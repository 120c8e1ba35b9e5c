package com.meituan.android.paybase.fingerprint.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What opening Soter fingerprint pay hands to the fingerprint page: the scene, the pay server's
 * challenge to sign, where the signed answer goes and the parameters sent with it.
 */
public class OpenSoterFingerprintData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String scene;
    private final String challenge;
    private final String submitUrl;
    private final HashMap<String, String> params;

    public OpenSoterFingerprintData(String scene, String challenge, String submitUrl, HashMap<String, String> params) {
        this.scene = scene;
        this.challenge = challenge;
        this.submitUrl = submitUrl;
        this.params = params;
    }

    public String getScene() {
        return scene;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
