/*
 * Static helpers that get directories, files and SharedPreferences from CIPStorageCenter using
 * MapFoundation's context. Each helper that needs the context returns null when it is absent.
 * getStorageFile builds on getStorageDir, so it returns that null as well. Directories are created
 * on demand before they are returned.
 */
package com.sankuai.meituan.mapfoundation.storage;

import android.content.SharedPreferences;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;

import java.io.File;

public class Storage {

    public static File getStorageDir(String dirName, boolean persistent) {
        if (MapFoundation.getContext() == null) {
            return null;
        }
        // persistent chooses between two CIPStorageConfig values, and the empty subdirectory name
        // asks for dirName itself.
        File dir = CIPStorageCenter.requestFilePath(MapFoundation.getContext(),
                dirName, "", persistent ? CIPStorageConfig.b : CIPStorageConfig.d);
        // The result of mkdirs is ignored, so the returned directory may still not exist if
        // creation failed.
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    public static SharedPreferences getSharedPreferences(String name) {
        if (MapFoundation.getContext() == null) {
            return null;
        }
        return CIPStorageCenter.instance(MapFoundation.getContext(), name, 2).asSharedPreferences();
    }

    public static SharedPreferences getSharedPreferencesWithMode(String name, int mode) {
        if (MapFoundation.getContext() == null) {
            return null;
        }
        // Any mode other than 1 becomes 2, so only 1 or 2 ever reach the storage center.
        return CIPStorageCenter.instance(MapFoundation.getContext(), name, mode ==
                1 ? 1 : 2).asSharedPreferences();
    }

    public static File getStorageSubDir(String dirName, String subDirName, boolean persistent) {
        if (MapFoundation.getContext() == null) {
            return null;
        }
        File dir = CIPStorageCenter.requestFilePath(MapFoundation.getContext(),
                dirName, subDirName, persistent ? CIPStorageConfig.b : CIPStorageConfig.d);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    public static File getStorageFile(String dirName, String filePath, boolean persistent) {
        File file;
        if ((file = getStorageDir(dirName, persistent)) == null) {
            return null;
        }
        // filePath may include separators; the missing parent directories are created, but the
        // file itself is not.
        file = new File(file, filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
        }
        return file;

    }

    /**
     * A file that does not exist counts as deleted and gives true; otherwise the result of delete
     * is returned.
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

}
