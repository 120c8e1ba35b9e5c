package com.meituan.android.cipstorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Limits how often one resource is predownloaded: within the experiment's duration (days) of a
 * business, or else within one day, a second predownload of the same identifier is held back.
 * Each allowed predownload is remembered with its time.
 */
public class PreDownloadStrategyInstance {
    private static final PreDownloadStrategyInstance INSTANCE = new PreDownloadStrategyInstance();

    private final Map<String, Long> lastAllowed = new ConcurrentHashMap<>();

    public static PreDownloadStrategyInstance getInstance() {
        return INSTANCE;
    }

    public boolean disablePredownload(int businessId, String identifier) {
        CIPSCleanExperiment.PreDownLoadConfig config = CIPSCleanExperiment.getPreDownLoadConfig(businessId);
        return limited(identifier, config == null ? 1 : config.duration);
    }

    public boolean disablePredownload(ICIPSStrategyController.PreDownloadConfig config, String identifier) {
        return limited(identifier, 1);
    }

    private synchronized boolean limited(String identifier, int days) {
        long now = System.currentTimeMillis();
        Long last = lastAllowed.get(String.valueOf(identifier));
        if (last != null && now - last < TimeUnit.DAYS.toMillis(days)) {
            return true;
        }
        lastAllowed.put(String.valueOf(identifier), now);
        return false;
    }
}
