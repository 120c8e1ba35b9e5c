package com.sankuai.meituan.android.knb.util;

import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.io.File;

/**
 * The web container's environment: where it keeps its own files.
 */
public final class EnvUtil {
    private static final EnvUtil INSTANCE = new EnvUtil();

    private EnvUtil() {
    }

    public static EnvUtil a() {
        return INSTANCE;
    }

    public static EnvUtil getInstance() {
        return INSTANCE;
    }

    /** Whether the app set the container up for debugging. */
    public boolean isDebug() {
        KNBWebManager.ISetting setting = KNBWebManager.getSetting();
        return setting != null && setting.isDebug();
    }

    /** Whether the developer turned on offline debugging (the debug menu's switch). */
    public boolean isDebugEnv() {
        return com.dianping.titans.service.ServiceWorkerManager.debugEnabled;
    }

    /** A debugging container talks to the test servers. */
    public boolean isTestEnv() {
        return isDebug();
    }

    /** The folder of the files that pages make, such as recordings. */
    public File b() {
        return new File(KNBRuntime.a().getContext().getFilesDir(), "knb");
    }
}
