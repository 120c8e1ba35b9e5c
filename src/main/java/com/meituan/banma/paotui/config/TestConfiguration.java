/*
 * Sets the test environment's name, API base and H5 base, whose H5 base equals the mock one.
 */
package com.meituan.banma.paotui.config;

public class TestConfiguration extends Configuration {
    public TestConfiguration() {
        this.name = "测试环境";
        this.url = "http://203.0.113.11:8100/";
        this.h5url = "http://page.dev.service.example";
    }
}
