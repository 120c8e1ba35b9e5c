package com.meituan.passport.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;

/**
 * The login ways' versions that the remote config names ("passport_login_dynamic_config": an
 * object of version names by login way, e.g. "wechat_login"); sent with those logins.
 */
public class LoginDynamicConfigUtil {
    private static final LoginDynamicConfigUtil INSTANCE = new LoginDynamicConfigUtil();
    private volatile JsonObject versions = new JsonObject();

    private LoginDynamicConfigUtil() {
        Horn.register("passport_login_dynamic_config", (enable, result) -> {
            try {
                versions = new JsonParser().parse(result).getAsJsonObject();
            } catch (RuntimeException e) {
                // no config or not an object: the versions stay as they were
            }
        });
    }

    public static LoginDynamicConfigUtil getInstance() {
        return INSTANCE;
    }

    /** The version name of the login way, "" when the config names none. */
    public String getVersionName(String key) {
        JsonObject config = versions;
        return config.has(key) && config.get(key).isJsonPrimitive() ? config.get(key).getAsString() : "";
    }

    /** Whether the config switches the login way on: any value but "0" and "false" (on when it names none). */
    public boolean isEnabled(String key) {
        String value = getVersionName(key);
        return !"0".equals(value) && !"false".equals(value);
    }

    /** The config of a login way; the carrier logins read it under this name. */
    public String getConfig(String key) {
        return getVersionName(key);
    }
}
