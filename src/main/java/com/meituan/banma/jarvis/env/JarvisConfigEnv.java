package com.meituan.banma.jarvis.env;

/**
 * How the client polls: a() the polling interval in seconds, b() how many hours a loaded
 * configuration stays valid.
 */
public interface JarvisConfigEnv {
    long a();

    int b();
}
