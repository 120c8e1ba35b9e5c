package com.meituan.banma.base.common.utils;

import java.lang.reflect.Type;

/** JsonUtil under the name the scene configs read typed fields by. */
public class JsonUtils extends JsonUtil {
    public static <T> T fromJson(String json, Type type) {
        return a(json, type);
    }
}
