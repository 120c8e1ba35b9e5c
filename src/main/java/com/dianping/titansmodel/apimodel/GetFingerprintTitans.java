package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/**
 * The arguments of the page's getFingerprint call. The app's performer reads none of them, so none
 * are kept.
 */
public final class GetFingerprintTitans implements InitAPIModel {
    @Override
    public void parseJson(JSONObject json) {
    }
}
