package com.meituan.android.cipstorage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Walks a folder tree. Each folder is offered to the observer, which says whether to go into it;
 * when file infos are collected, the observer then gets the files of that folder with their infos.
 */
final class CIPSScanner {
    private CIPSScanner() {
    }

    interface ScanObserver {
        boolean accept(File file);

        void onResult(File file, Map<File, CIPSFileInfo> fileInfoMap);
    }

    static void scan(File dir, boolean collectFileInfo, ScanObserver observer) {
        if (dir == null || !dir.isDirectory() || !observer.accept(dir)) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Map<File, CIPSFileInfo> infos = new HashMap<>();
        for (File child : children) {
            if (child.isDirectory()) {
                scan(child, collectFileInfo, observer);
            } else if (collectFileInfo) {
                infos.put(child, new CIPSFileInfo(child.length(), child.lastModified()));
            }
        }
        if (collectFileInfo) {
            observer.onResult(dir, infos);
        }
    }
}
