package com.sankuai.meituan.android.knb.util;

import com.sankuai.meituan.android.knb.KNBRuntime;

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

    /** The folder of the files that pages make, such as recordings. */
    public File b() {
        return new File(KNBRuntime.a().getContext().getFilesDir(), "knb");
    }
}
