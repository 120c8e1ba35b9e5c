package com.meituan.epassport.base.login.model;

import java.util.HashMap;
import java.util.Map;

/** What the phone login form holds; createPostMap gives the login request's fields. */
public class MobileInfoNew {
    private final Map<String, String> fields;

    /** A code that is null (not typed) is left out of the request. */
    public MobileInfoNew(int interCode, String mobile, String smsCode, String voiceCode, boolean unused) {
        fields = new HashMap<>();
        fields.put("interCode", String.valueOf(interCode));
        fields.put("mobile", mobile);
        if (smsCode != null) {
            fields.put("smsCode", smsCode);
        }
        if (voiceCode != null) {
            fields.put("voiceCode", voiceCode);
        }
    }

    public MobileInfoNew(Map<String, String> fields) {
        this.fields = new HashMap<>(fields);
    }

    public String getMobile() {
        return fields.get("mobile");
    }

    public Map<String, String> createPostMap() {
        return new HashMap<>(fields);
    }
}
