package com.meituan.banma.jarvis.env;

/**
 * The client's own settings: a() the polling interval in seconds, b() how many hours a cached
 * config stays usable.
 */
public interface JarvisConfigEnv {
    long a();

    int b();
}
