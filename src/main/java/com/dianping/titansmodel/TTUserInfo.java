/*
 * Writes the signed-in user's fields into the JSON a page receives, after the four shared result
 * fields. Only the JSON writer is overridden, so reading JSON and parceling still cover the shared
 * four fields alone.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user as the web container's getUserInfo bridge hands it to pages, with the shared
 * TTResult fields first.
 */
public class TTUserInfo extends TTResult {
    public String userId;
    public String token;
    public String unionId;
    public int hasPassword;
    public String avatarURL;
    public boolean isNewUser;
    public int safetyLevel;
    public String phoneNumber;
    public String userName;

    @Override
    public void writeToJSON(JSONObject json) {
        // The shared fields go in first, so a subclass key with the same name would overwrite
        // them.
        super.writeToJSON(json);
        try {
            json.put("userId", userId);
            json.put("token", token);
            json.put("unionId", unionId);
            // hasPassword and safetyLevel are written as numbers and isNewUser as a JSON boolean.
            json.put("hasPassword", hasPassword);
            json.put("avatarURL", avatarURL);
            json.put("isNewUser", isNewUser);
            json.put("safetyLevel", safetyLevel);
            json.put("phoneNumber", phoneNumber);
            json.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
