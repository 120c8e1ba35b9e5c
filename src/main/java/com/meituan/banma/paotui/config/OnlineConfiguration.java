/*
 * Sets the online environment's display name, API base URL and H5 base URL.
 */
package com.meituan.banma.paotui.config;

public class OnlineConfiguration extends Configuration {
    public OnlineConfiguration() {
        this.name = "线上环境";
        this.url = "http://api.service.example/";
        this.h5url = "https://web.service.example";
    }
}
