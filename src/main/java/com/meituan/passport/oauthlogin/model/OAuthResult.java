/*
 * Holds the outcome of a third-party OAuth step: either an access token with an open id, or an
 * authorization code, tagged with the provider type. Its two helpers turn values into JSON strings
 * for request bodies, and return an empty string when the needed input is empty.
 */
package com.meituan.passport.oauthlogin.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class OAuthResult {
    public String type;
    public String code;
    public String accessToken;
    public String openId;

    public OAuthResult(String type,String accessToken,String openId){
        this.type = type;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public OAuthResult(String type,String code){
        this.type = type;
        this.code = code;
    }

    /**
     * Nests the token as {"access_token_result":{"access_token":token}}. Exceptions from put are
     * ignored.
     */
    public String toAccessTokenJson(){
        if(TextUtils.isEmpty(accessToken)){
            return "";
        }
        JSONObject json = new JSONObject();
        try{
            json.put("access_token",accessToken);
        }catch (Exception e){}
        JSONObject result = new JSONObject();
        try {
            result.put("access_token_result",json);
        }catch (Exception e){}
        return result.toString();

    }
    /**
     * Builds a one-entry object, e.g. ("appid","x") gives {"appid":"x"}.
     */
    public String toJson(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return "";
        }
        JSONObject json = new JSONObject();
        try{
            json.put(key, value);
        }catch (Exception e){}
        return json.toString();
    }
}
