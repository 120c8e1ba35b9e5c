package com.meituan.android.cipstorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds files that are downloaded again after a clean removed them: it keeps the keys of the
 * cleaned files of each framework and reports, per download, how many of them came back and
 * their size ("cipsm.repetitive.download").
 */
public class RepetitiveDownloadRecorder {
    private final Map<String, Set<String>> cleaned = new ConcurrentHashMap<>();

    public void record(String framework, CIPSStrategy.LRUCleanData cleanData) {
        if (cleanData.cleanedFiles == null) {
            return;
        }
        Set<String> keys = cleaned.computeIfAbsent(String.valueOf(framework), k -> ConcurrentHashMap.newKeySet());
        for (CIPSStrategy.SingleFileCleanData data : cleanData.cleanedFiles) {
            keys.add(CIPSStrategy.getKey(data.directory, data.fileName, -1, null));
        }
    }

    public void record(String framework, CIPSStrategy.DownloadData downloadData) {
        Set<String> keys = cleaned.get(String.valueOf(framework));
        if (keys == null || downloadData.files == null) {
            return;
        }
        int count = 0;
        long size = 0;
        for (CIPSStrategy.SingleFileDownloadData data : downloadData.files) {
            if (keys.remove(CIPSStrategy.getKey(data.directory, data.fileName, -1, null))) {
                count++;
                size += data.size;
            }
        }
        if (count > 0) {
            Map<String, Object> tags = new HashMap<>();
            tags.put("framework", framework);
            tags.put("count", count);
            CIPSMetricsContext.report("cipsm.repetitive.download", "", size, tags);
        }
    }
}
