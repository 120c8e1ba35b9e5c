package com.meituan.android.cipstorage;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The storage strategy's switches and per-business settings. Default answers the app's own
 * defaults: no business configs, storage-sensitive mode, big-file and unused-file reports and transition off,
 * clean and download reports on.
 */
public interface ICIPSStrategyController {
    Map<String, PreDownloadConfig> getPreDownloadConfigMap();

    Map<String, BusinessLRUConfig> getBusinessLRUConfigMap();

    Set<BigFileReportConfig> getBigFileReportConfigs();

    CIPSStrategy.LflsTransConfig getLflsTransConfig();

    boolean isStorageSensitiveEnabled();

    boolean isLruCleanReportEnabled();

    boolean isFileDownloadReportEnabled();

    boolean isBigFileReportEnabled();

    /** Whether the idle LRU clean deletes over-limit files at once rather than only marking them. */
    boolean isBackgroundLruCleanEnabled();

    /** Seconds between two big-file reports. */
    long getBigFileReportPeriod();

    /** Whether the idle scan reports files unused for long (zombies). */
    boolean isUnusedReportEnabled();

    /** Seconds without access after which a file counts as unused. */
    long getUnusedAccessWindow();

    /** Seconds between two unused-file scans. */
    long getUnusedReportPeriod();

    /**
     * Most unused files reported per scan: inside the CIPS folder, with and without an adjusted
     * access time, and outside it; 0 takes the scan's own default.
     */
    int getUnusedInsideAdjustedLimit();

    int getUnusedInsideLimit();

    int getUnusedOutsideLimit();

    /** Divisor of the limits for external storage; 0 takes the scan's own default. */
    double getUnusedExternalRate();

    /** Predownload limits of one business: identifiers on the whitelist are never held back. */
    class PreDownloadConfig {
        public boolean whitelistEnabled;
        public List<String> whitelist = Collections.emptyList();

        public boolean isWhitelistEnabled() {
            return whitelistEnabled;
        }

        public List<String> getWhitelist() {
            return whitelist;
        }
    }

    /** LRU limits of one business for normal, low-storage and storage-sensitive users. */
    class BusinessLRUConfig {
        public boolean enabled;
        public String[] whitelist;
        public CIPSStrategy.LRUConfig defaultConfig;
        public CIPSStrategy.LRUConfig lowFreqConfig;
        public CIPSStrategy.LRUConfig storageSensitiveConfig;
    }

    /**
     * A directory whose largest entries above the size threshold (bytes) are reported: at most
     * topCount of them, window levels below the path (0: every file, -1: the path's total), leaving
     * out excludeDirs (relative to the path).
     */
    class BigFileReportConfig {
        public String path;
        public long sizeThreshold;
        public int topCount;
        public int window;
        public String[] excludeDirs;
    }

    class Default implements ICIPSStrategyController {
        @Override
        public Map<String, PreDownloadConfig> getPreDownloadConfigMap() {
            return Collections.emptyMap();
        }

        @Override
        public Map<String, BusinessLRUConfig> getBusinessLRUConfigMap() {
            return Collections.emptyMap();
        }

        @Override
        public Set<BigFileReportConfig> getBigFileReportConfigs() {
            return Collections.emptySet();
        }

        @Override
        public CIPSStrategy.LflsTransConfig getLflsTransConfig() {
            return new CIPSStrategy.LflsTransConfig(false, 0, 0);
        }

        @Override
        public boolean isStorageSensitiveEnabled() {
            return false;
        }

        @Override
        public boolean isLruCleanReportEnabled() {
            return true;
        }

        @Override
        public boolean isFileDownloadReportEnabled() {
            return true;
        }

        @Override
        public boolean isBigFileReportEnabled() {
            return false;
        }

        @Override
        public boolean isBackgroundLruCleanEnabled() {
            return false;
        }

        @Override
        public long getBigFileReportPeriod() {
            return 24 * 60 * 60L;
        }

        @Override
        public boolean isUnusedReportEnabled() {
            return false;
        }

        @Override
        public long getUnusedAccessWindow() {
            return 0;
        }

        @Override
        public long getUnusedReportPeriod() {
            return 0;
        }

        @Override
        public int getUnusedInsideAdjustedLimit() {
            return 0;
        }

        @Override
        public int getUnusedInsideLimit() {
            return 0;
        }

        @Override
        public int getUnusedOutsideLimit() {
            return 0;
        }

        @Override
        public double getUnusedExternalRate() {
            return 0;
        }
    }
}
