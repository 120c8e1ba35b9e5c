package com.meituan.banma.jarvis.env;

/**
 * The Jarvis server that the client polls: the release server or the test one.
 */
public enum JarvisEnvType {
    ENV_RELEASE("https://config.example/"),
    ENV_TEST("https://config.test.example/");

    public final String baseUrl;

    JarvisEnvType(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
