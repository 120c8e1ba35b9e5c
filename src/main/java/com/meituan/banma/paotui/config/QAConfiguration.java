/*
 * Sets the QA environment's display name, API base URL and H5 base URL.
 */
package com.meituan.banma.paotui.config;

public class QAConfiguration extends Configuration {
    public QAConfiguration() {
        this.name = "QA环境";
        this.url = "http://203.0.113.10:8100/";
        this.h5url = "http://page.test.service.example";
    }
}
