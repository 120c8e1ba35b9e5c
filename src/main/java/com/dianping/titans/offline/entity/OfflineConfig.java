/*
 * Holds an installed bundle's record as plain fields with accessors. Only the fields marked
 * @Expose take part when Util's Gson writes or reads it, as OfflineConfigCIPSerializer does for
 * storage. The nested PushOfflineConfig, BundleInfo and Diff carry no such marks, so that same
 * Gson would skip their fields. They expose getters only, and nothing in this file sets them.
 */
package com.dianping.titans.offline.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/** An installed offline bundle: its scope, hash, version and resource rules. */
public class OfflineConfig {
    @Expose
    private String scope;
    @Expose
    private String hash;
    @Expose
    private String version;
    /**
     * pinned has a getter but no setter here, so it stays false unless Gson reads a true value
     * from stored JSON.
     */
    @Expose
    private boolean pinned;
    /**
     * Each resource of the bundle is one OfflineRuleItem; setRules keeps the given list itself,
     * not a copy.
     */
    @Expose
    private List<OfflineRuleItem> rules;

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setRules(List<OfflineRuleItem> rules) {
        this.rules = rules;
    }

    /** Bundles that a push names: scopes to remove and bundles to install, with their diffs. */
    public static class PushOfflineConfig {
        /**
         * Scopes listed here are to be removed, while bundles lists the ones to install.
         */
        private List<String> removedScopes;
        private List<BundleInfo> bundles;

        public List<String> getRemovedScopes() {
            return removedScopes;
        }

        public List<BundleInfo> getBundles() {
            return bundles;
        }

        public static class BundleInfo {
            private String scope;
            private String hash;
            private String url;
            private List<Diff> diffs;

            public String getScope() {
                return scope;
            }

            public String getHash() {
                return hash;
            }

            public String getUrl() {
                return url;
            }

            public List<Diff> getDiffs() {
                return diffs;
            }
        }

        /**
         * One diff of a pushed bundle; a BundleInfo may list several, each with its own id, hash,
         * download URL and checksum.
         */
        public static class Diff {
            private String id;
            private String hash;
            private String url;
            private String checksum;

            public String getId() {
                return id;
            }

            public String getHash() {
                return hash;
            }

            public String getUrl() {
                return url;
            }

            public String getChecksum() {
                return checksum;
            }
        }
    }
}
