package com.meituan.banma.jarvis.env;

/**
 * The server environment that the config is loaded from, with its base URL.
 */
public enum JarvisEnvType {
    ENV_RELEASE("https://config.example/");

    public final String baseUrl;

    JarvisEnvType(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
