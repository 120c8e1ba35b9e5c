package com.meituan.banma.jarvis.env;

import com.meituan.banma.paotui.config.ConfigurationManager;

/**
 * The server environment that the config is loaded from. The release server is the one that the
 * app's environment setting (ConfigurationManager, saved under key_env_config) chooses.
 */
public enum JarvisEnvType {
    ENV_RELEASE;

    public String baseUrl() {
        return ConfigurationManager.getInstance().getDefaultConfig().urlHttps;
    }
}
