package com.meituan.banma.router.base.protocol;

import com.google.gson.Gson;

/** One parsed jump protocol: the page type that picks the route, the business id, and the data as JSON. */
public class ProtocolBean {
    private final int pageType;
    private final String bizId;
    private final String data;

    public ProtocolBean(int pageType, String bizId, String data) {
        this.pageType = pageType;
        this.bizId = bizId;
        this.data = data;
    }

    public int getPageType() {
        return pageType;
    }

    public String getBizId() {
        return bizId;
    }

    /** The data read into clazz; no data gives an empty one. */
    public <T> ProtocolDataBean<T> getProtocolDataBean(Class<T> clazz) {
        return new ProtocolDataBean<>(new Gson().fromJson(data == null ? "{}" : data, clazz));
    }
}
