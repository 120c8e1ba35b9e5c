package com.meituan.banma.jarvis.env;

import java.util.Map;

/**
 * What the business sends with each config request: a() its access id, b() the parameters that
 * select its config (app version, user type, city ...).
 */
public interface JarvisBusinessEnv {
    int a();

    Map<String, Object> b();
}
