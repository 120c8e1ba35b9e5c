/*
 * Describes one request to fetch an offline bundle: its URL, version, a force flag, an error
 * listener, and completed and timestamp fields that other code sets. Instances come from Builder,
 * whose setters write straight into one request object and whose build returns that same object.
 * Two requests are equal when URL and version match, whatever their other fields, so hash-based
 * collections treat such requests as one.
 */
package com.dianping.titans.service;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OffBundleRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public String version;
    public boolean force;
    public IRequestListener listener;
    public boolean completed;
    public long timestamp;

    public interface IRequestListener {
        void onError(OffBundleRequest offBundleRequest, Throwable th);
    }

    /**
     * Builder calls this with null. It runs the no-argument constructor first and then hands the
     * call to a patch if one is registered.
     */
    public OffBundleRequest(OffBundleRequest$1 offBundleRequest$1) {
        this();
        if (PatchProxy.isSupport(new Object[]{offBundleRequest$1}, this, changeQuickRedirect, false, "a3921f7383080faeb93e67a0118f1717", 4611686018427387904L, new Class[]{OffBundleRequest$1.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{offBundleRequest$1}, this, changeQuickRedirect, false, "a3921f7383080faeb93e67a0118f1717", new Class[]{OffBundleRequest$1.class}, Void.TYPE);
        }
    }

    public OffBundleRequest() {
        // Returns early when no patch is registered; otherwise the patch receives the call.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae771754c88d642c631288a8cf7767e9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae771754c88d642c631288a8cf7767e9", new Class[0], Void.TYPE);
    }

    public String getUrl() {
        return this.url;
    }

    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "49885977f7f642dd0a2141a90456f75f", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "49885977f7f642dd0a2141a90456f75f", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (obj instanceof OffBundleRequest) {
            OffBundleRequest offBundleRequest = (OffBundleRequest) obj;
            // TextUtils.equals treats two nulls as equal, so requests with neither URL nor version
            // set are equal to each other.
            return TextUtils.equals(this.url, offBundleRequest.url) && TextUtils.equals(this.version, offBundleRequest.version);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7dffadba2d2094643613ad011df8ca40", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7dffadba2d2094643613ad011df8ca40", new Class[0], Integer.TYPE)).intValue();
        }
        // Null and empty strings both count as 0 here. Example: url "a" (hash 97) with version "1"
        // (hash 49) gives 97*31+49 = 3056; the same URL with an empty version gives just 97; both
        // empty give 0.
        return TextUtils.isEmpty(this.version) ? TextUtils.isEmpty(this.url) ? 0 : this.url.hashCode() : (TextUtils.isEmpty(this.url) ? 0 : this.url.hashCode()) * 31 + this.version.hashCode();
    }

    /**
     * Each call to build returns the same instance, so setter calls made after build also change a
     * request that was already built.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Assigned only on the constructor path where no patch takes over.
         */
        private OffBundleRequest request;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3d63235f53af203f4bcfb3f8e774760", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3d63235f53af203f4bcfb3f8e774760", new Class[0], Void.TYPE);
            } else {
                this.request = new OffBundleRequest(null);
            }
        }

        public Builder setUrl(String str) {
            this.request.url = str;
            return this;
        }

        public Builder setVersion(String str) {
            this.request.version = str;
            return this;
        }

        public Builder setListener(IRequestListener iRequestListener) {
            this.request.listener = iRequestListener;
            return this;
        }

        public Builder setForce(boolean z) {
            this.request.force = z;
            return this;
        }

        public OffBundleRequest build() {
            return this.request;
        }
    }
}
