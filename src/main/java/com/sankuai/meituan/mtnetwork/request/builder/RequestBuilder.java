package com.sankuai.meituan.mtnetwork.request.builder;

import com.sankuai.meituan.mtnetwork.request.Request;

/**
 * Builds one request; a copy of the builder can build it again.
 */
public interface RequestBuilder {
    Request build();

    Object clone() throws CloneNotSupportedException;
}
