/*
 * Resolves the storage directory for an appKey. It builds a key of the form
 * "locate_common_store/<appKey>/<process.a()>/", hands that key to CIPStorageSPAdapter.a, and
 * returns the file path that CIPStorageCenter.requestFilePath gives for the same channel, key and
 * config.
 */
package com.meituan.android.common.locate.track.impl.io;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPStorageSPAdapter;
import com.meituan.android.common.locate.track.impl.reporter.CIPStorageCenterFileAdapter;
import com.sankuai.meituan.location.collector.utils.ProcessInfoProvider;

import java.io.File;

/**
 *
 * 文件存储路径的分发器
 *
 */
public class FileNameProvider {

    public static final String LOG_STORE_DIR = "locate_common_store";

    public static File getStoreDir(Context c, String appKey) {

        ProcessInfoProvider process = ProcessInfoProvider.a(c);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(FileNameProvider.LOG_STORE_DIR);
        stringBuilder.append("/");
        stringBuilder.append(appKey);
        stringBuilder.append("/");
        stringBuilder.append(process.a());
        stringBuilder.append("/");
        // For example, appKey "track" yields "locate_common_store/track/" followed by the value of
        // process.a() and a final slash.
        String signalKey = stringBuilder.toString();
        // 1. 使用CIP,支持sp操作
        CIPStorageSPAdapter.a(c, CIPStorageCenterFileAdapter.CHANNEL,
                CIPStorageConfig.d, signalKey);
        // Uses the same channel, key and CIPStorageConfig.d as the call above, so both calls refer
        // to one storage entry.
        return CIPStorageCenter.requestFilePath(c, CIPStorageCenterFileAdapter.CHANNEL,
                signalKey, CIPStorageConfig.d);
    }

}
