package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of the fingerprint bridge call: the device fingerprint next to the fields of
 * TTResult.
 */
public class TTFingerprint extends TTResult {
    public String fingerprint;

    @Override
    public void readFromJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.readFromJSON(jsonObject);
        this.fingerprint = jsonObject.optString("fingerprint");
    }

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        try {
            jsonObject.put("fingerprint", this.fingerprint);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
