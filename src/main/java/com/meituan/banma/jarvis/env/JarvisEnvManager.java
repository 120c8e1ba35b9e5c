package com.meituan.banma.jarvis.env;

/**
 * Holds the client's environment: the business, the polling settings (180 s and 3 h until set)
 * and the server.
 */
public class JarvisEnvManager {
    private static final JarvisEnvManager INSTANCE = new JarvisEnvManager();
    private volatile JarvisBusinessEnv businessEnv;
    private volatile JarvisConfigEnv configEnv = new JarvisConfigEnv() {
        @Override
        public long a() {
            return 180L;
        }

        @Override
        public int b() {
            return 3;
        }
    };
    private volatile JarvisEnvType envType = JarvisEnvType.ENV_RELEASE;

    public static JarvisEnvManager getInstance() {
        return INSTANCE;
    }

    public JarvisBusinessEnv getBusinessEnv() {
        return businessEnv;
    }

    public void setBusinessEnv(JarvisBusinessEnv businessEnv) {
        this.businessEnv = businessEnv;
    }

    public JarvisConfigEnv getConfigEnv() {
        return configEnv;
    }

    public void setConfigEnv(JarvisConfigEnv configEnv) {
        if (configEnv != null) {
            this.configEnv = configEnv;
        }
    }

    public JarvisEnvType getEnvType() {
        return envType;
    }

    public void setEnvType(JarvisEnvType envType) {
        if (envType != null) {
            this.envType = envType;
        }
    }
}
