/*
 * Reads an unpacked offline bundle folder. In that folder, bundle.json holds a JSON array of
 * entries and every other file is named by the decimal index of its entry in the array. For each
 * such file, the entry is parsed, given a stamp if it has none, and assigned the caller's scope
 * and group. It is then reported through onBundleInfo and its ServiceConfig is collected;
 * onComplete receives all collected configs once at the end. An unlistable folder or a missing
 * bundle.json throws before any callback runs.
 */
package com.dianping.titans.service;

import android.util.Log;

import com.sankuai.meituan.android.knb.KNBWebManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class OfflineBundleParser {

    public static void parse(String scope, String group, File folder, ICallback callback) throws Exception {
        // Read once, so every entry lacking a stamp in one call gets the same time.
        long curStamp = System.currentTimeMillis();
        File[] entries = folder.listFiles();
        if (entries == null) {
            throw new RuntimeException("no entry");
        }

        File infoFile = null;
        List<File> bfiles = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            File entry = entries[i];
            if ("bundle.json".equals(entry.getName())) {
                infoFile = entry;
            } else {
                bfiles.add(entry);
            }
        }

        if (infoFile == null) {
            throw new RuntimeException("no info");
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
        FileUtil.copy(new FileInputStream(infoFile), baos);

        JSONArray root = new JSONArray(new String(baos.toByteArray()));
        if (KNBWebManager.e()) {
            Log.e("knb_obpr", "info: " + root);
        }
        List<ServiceConfig> callbackList = new ArrayList<>(root.length());
        for (File file : bfiles) {
            // bundle files are named by their index in bundle.json
            int index = Integer.parseInt(file.getName());
            NetResult.OfflineBundleResponseInfo info =
                    Util.fromJson(root.optString(index), NetResult.OfflineBundleResponseInfo.class);
            if (info == null) {
                continue;
            }
            if (info.stamp == 0) {
                info.stamp = curStamp;
            }
            info.scope = scope;
            info.group = group;
            callbackList.add(info.asServiceConfig());
            callback.onBundleInfo(info, file);
        }
        callback.onComplete(callbackList);
    }

    interface ICallback {

        void onBundleInfo(NetResult.OfflineBundleResponseInfo info, File bfile);

        void onComplete(List<ServiceConfig> callbackList);
    }

}
