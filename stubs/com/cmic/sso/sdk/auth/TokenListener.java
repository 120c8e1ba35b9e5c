// Stand-in for China Mobile's one-key sign-in SDK: the listener of its answers.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void a(JSONObject result);
}
