package com.meituan.banma.locate.data;

/**
 * Holds the locate scene settings (timeouts in seconds, extra-info switches, the repeat interval).
 * The defaults of the app apply.
 */
public class LocateSceneConfigModel {
    private static final LocateSceneConfigModel INSTANCE = new LocateSceneConfigModel();

    private final LocateSceneConfig config = new LocateSceneConfig();

    public static LocateSceneConfigModel getInstance() {
        return INSTANCE;
    }

    public LocateSceneConfig getConfig() {
        return config;
    }

    /** The settings; the field names are those of the config JSON. */
    public static class LocateSceneConfig {
        public int onceLocateTimeout = 10;
        public int continueLocateTimeout = 30;
        public int tencentExtraInfoSwitch = 1;
        public int mtLocateExtraInfoSwitch = 1;
        public int locationRepeatSecond = 60;
        public int gpsAccuracyLimit = 100;
    }
}
