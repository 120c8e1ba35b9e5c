package com.meituan.banma.jarvis.env;

import java.util.Map;

/**
 * What the business asks Jarvis for: a() its access id, b() the parameters that select its
 * configuration (read at each poll).
 */
public interface JarvisBusinessEnv {
    int a();

    Map<String, Object> b();
}
