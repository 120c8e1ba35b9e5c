/*
 * Sets the mock environment's display name, API base URL and H5 page base URL.
 */
package com.meituan.banma.paotui.config;

public class MockConfiguration extends Configuration {
    public MockConfiguration() {
        this.name = "mock环境";
        this.url = "http://mock.service.example/pt_mock/";
        this.h5url = "http://page.dev.service.example";
    }
}
