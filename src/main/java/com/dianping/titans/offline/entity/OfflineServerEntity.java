/*
 * Models the JSON that OfflineRequestAPI's update check returns: a top-level status and a list of
 * ServerResponse, one per scope. Each response names a bundle's URL, hash and ids, and a
 * DiffResult with a diff's id, URL and checksum.
 */
package com.dianping.titans.offline.entity;

import java.util.List;

/** The bundle server's answer to an update check. */
public class OfflineServerEntity {

    public static class ServerResponseList {
        /**
         * The answer's overall status, kept apart from each result's own status.
         */
        private int status;
        private List<ServerResponse> results;

        public int getStatus() {
            return status;
        }

        public List<ServerResponse> getResults() {
            return results;
        }
    }

    /** One scope's answer: status 0 latest, -1 uninstall, other values install the bundle at url. */
    public static class ServerResponse {
        private int status;
        private String scope;
        private String url;
        private String hash;
        private String bundleId;
        private String targetId;
        /**
         * A DiffResult beside the full bundle's url, giving a diff's own id, download URL and
         * checksum.
         */
        private DiffResult diff;

        public int getStatus() {
            return status;
        }

        /**
         * Setters exist for status, scope, url, hash and diff, so a response can be built or
         * changed in code as well as parsed. bundleId and targetId have getters only.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getBundleId() {
            return bundleId;
        }

        public String getTargetId() {
            return targetId;
        }

        public DiffResult getDiff() {
            return diff;
        }

        public void setDiff(DiffResult diff) {
            this.diff = diff;
        }
    }

    /**
     * Same shape as PushOfflineConfig.Diff but without a hash field.
     */
    public static class DiffResult {
        private String id;
        private String url;
        private String checksum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getChecksum() {
            return checksum;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }
    }
}
