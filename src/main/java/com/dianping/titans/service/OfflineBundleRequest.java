/*
 * Describes one offline bundle download request, built through Builder and exposing public fields
 * that callers can also set directly. Identity depends only on url and scope, so requests that
 * differ in listener, forceUpdate, key or cancelled compare equal and hash alike.
 */
package com.dianping.titans.service;

import android.text.TextUtils;

public final class OfflineBundleRequest {

    public String url;
    public String scope;
    public String key;
    public boolean cancelled;
    public IRequestListener listener;
    public boolean forceUpdate;

    private OfflineBundleRequest() {
    }

    public String getUrl() {
        return url;
    }

    public String getScope() {
        return scope;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OfflineBundleRequest)) {
            return false;
        }
        OfflineBundleRequest p = (OfflineBundleRequest) obj;
        return TextUtils.equals(url, p.url) && TextUtils.equals(scope, p.scope);
    }

    @Override
    public int hashCode() {
        // Null and empty strings contribute nothing, so url "u" with a null scope hashes to
        // "u".hashCode(). Requests that equals treats as equal always get equal hashes.
        int result = 0;
        if (!TextUtils.isEmpty(url)) {
            result += url.hashCode();
        }
        if (!TextUtils.isEmpty(scope)) {
            result = result * 31 + scope.hashCode();
        }
        return result;
    }

    public interface IRequestListener {
        void onRequestFailed(OfflineBundleRequest req, Throwable t);
    }

    public static class Builder {

        private OfflineBundleRequest request;

        public Builder() {
            // Each Builder holds a single instance and build() returns that same object, so
            // setters called after build still change it.
            request = new OfflineBundleRequest();
        }

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setScope(String scope) {
            request.scope = scope;
            return this;
        }

        public Builder setListener(IRequestListener listener) {
            request.listener = listener;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            request.forceUpdate = forceUpdate;
            return this;
        }

        public OfflineBundleRequest build() {
            return request;
        }

    }

}
