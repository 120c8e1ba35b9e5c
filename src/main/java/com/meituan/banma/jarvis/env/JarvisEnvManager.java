package com.meituan.banma.jarvis.env;

/**
 * Holds the business env, the config env and the server environment that the schedule reads.
 * Without a config env it polls every 180 seconds and keeps the cache for 3 hours.
 */
public class JarvisEnvManager {
    private static final JarvisEnvManager INSTANCE = new JarvisEnvManager();

    private volatile JarvisBusinessEnv businessEnv;
    private volatile JarvisConfigEnv configEnv;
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

    public long getPollingSeconds() {
        JarvisConfigEnv env = configEnv;
        return env != null && env.a() > 0 ? env.a() : 180;
    }

    public int getFileCacheHours() {
        JarvisConfigEnv env = configEnv;
        return env != null ? env.b() : 3;
    }

    public void setConfigEnv(JarvisConfigEnv configEnv) {
        this.configEnv = configEnv;
    }

    public JarvisEnvType getEnvType() {
        return envType;
    }

    public void setEnvType(JarvisEnvType envType) {
        this.envType = envType;
    }
}
