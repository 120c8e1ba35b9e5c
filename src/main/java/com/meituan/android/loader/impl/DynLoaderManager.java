package com.meituan.android.loader.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The loader's files under baseDir: the list of files on disk (kept as JSON in
 * dynloader_files.json), the server's list (a JSON array of {name, md5, originMd5, url}), and
 * downloads. Each file access holds the file's process lock.
 */
public class DynLoaderManager {
    public static String baseDir;

    private static final String LIST_FILE = "dynloader_files.json";
    private static final Gson GSON = new Gson();

    public static void setBaseDir(String dir) {
        baseDir = dir;
    }

    /** The files on disk as last saved, or null when none were saved. */
    public static Set<DynFile> loadLocalList() {
        if (baseDir == null) {
            return null;
        }
        String content = (String) new ProcessSafeReadFile(new File(baseDir, LIST_FILE), LIST_FILE).operate();
        return parseFileList(content);
    }

    /** The entries of a JSON list of files, or null when the text is empty or not such a list. */
    public static Set<DynFile> parseFileList(String content) {
        if (content == null || content.trim().isEmpty()) {
            return null;
        }
        try {
            List<DynFile> files = GSON.fromJson(content, new TypeToken<List<DynFile>>() {
            }.getType());
            if (files == null) {
                return null;
            }
            Set<DynFile> set = new HashSet<>();
            for (DynFile file : files) {
                if (file != null) {
                    set.add(file);
                }
            }
            return set;
        } catch (Exception e) {
            DynReporter.getInstance().reportError(e, "parseFileList");
            return null;
        }
    }

    public static String serializeFileList(Set<DynFile> files) {
        synchronized (files) {
            return GSON.toJson(files);
        }
    }

    public static void saveFileList(String content) {
        if (baseDir != null) {
            new ProcessSafeWriteFile(new File(baseDir, LIST_FILE), content, LIST_FILE).operate();
        }
    }

    public static boolean download(String url, File file) {
        Object result = new ProcessSafeDownloadFile(url, file, file.getName()).operate();
        return Boolean.TRUE.equals(result);
    }

    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
