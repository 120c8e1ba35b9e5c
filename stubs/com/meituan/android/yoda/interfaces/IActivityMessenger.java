/* Stand-in for the risk-verification SDK's page messenger: a page that waits for the country that
 * the picker page chose ({"name", "code"}). */
package com.meituan.android.yoda.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface IActivityMessenger {
    void setCountryCode(JSONObject country);

    /** The picker's choice as {name, code}. */
    default void setCountryCode(String[] nameAndCode) {
        try {
            setCountryCode(new JSONObject().put("name", nameAndCode[0]).put("code", nameAndCode[1]));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
