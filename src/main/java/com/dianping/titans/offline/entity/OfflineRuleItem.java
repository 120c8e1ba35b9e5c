/*
 * Carries one resource rule, filled field by field through setters. Every field is marked @Expose,
 * so Util's Gson keeps all of them when a bundle's config is stored.
 */
package com.dianping.titans.offline.entity;

import com.google.gson.annotations.Expose;

import java.util.Map;

/** One resource of an installed offline bundle: the URL it answers and the local file it serves. */
public class OfflineRuleItem {
    @Expose
    private String path;
    @Expose
    private boolean noQuery;
    @Expose
    private String url;
    @Expose
    private Map<String, String> headers;
    @Expose
    private String contentType;
    @Expose
    private String localPath;
    @Expose
    private String scope;

    public void setPath(String path) {
        this.path = path;
    }

    public void setNoQuery(boolean noQuery) {
        this.noQuery = noQuery;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * scope is the only field read back through a getter; the others are only set here and reach
     * storage through Gson.
     */
    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
