package com.sankuai.meituan.mtnetwork.request;

import com.sankuai.meituan.mtnetwork.request.builder.RequestBuilder;

/**
 * A request made by a platform: what its builder sets on it before it is submitted.
 */
public interface BaseRequest extends Request {
    void setRequestBuilder(RequestBuilder requestBuilder);

    void setNeedCache(boolean needCache);

    void setCancelTag(String tag);

    void setCanShark(boolean canShark);

    void setSignature(boolean signature);

    void sharkPostFailOver(boolean sharkPostFailOver);

    String getUrl();

    /** The URL as the builder made it, before any rewriting for sending. */
    String getOriginalUrl();

    void cancel();
}
