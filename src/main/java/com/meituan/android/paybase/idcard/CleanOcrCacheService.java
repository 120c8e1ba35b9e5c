package com.meituan.android.paybase.idcard;

import android.app.IntentService;
import android.content.Intent;

import com.meituan.android.loader.impl.DynLoaderManager;

import java.io.File;

/**
 * Empties the ID-card flow's cache folder (its pictures, taken and compressed) on its worker
 * thread; the demo screen starts it whenever the flow ends.
 */
public class CleanOcrCacheService extends IntentService {
    public static final String CACHE_DIR = "ocr";

    public CleanOcrCacheService() {
        super("CleanOcrCache");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DynLoaderManager.deleteFile(new File(getCacheDir(), CACHE_DIR).getPath());
    }
}
