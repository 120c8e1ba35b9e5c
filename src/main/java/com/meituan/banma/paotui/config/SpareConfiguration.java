/*
 * Sets the spare environment's display name, API base URL and H5 base URL.
 */
package com.meituan.banma.paotui.config;

public class SpareConfiguration extends Configuration {
    public SpareConfiguration() {
        this.name = "备机环境";
        this.url = "http://api.st.service.example/";
        this.h5url = "http://page.st.service.example";
    }
}
