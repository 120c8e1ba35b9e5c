package com.sankuai.meituan.mtnetwork.request;

/**
 * A built request, sent by submit.
 */
public interface Request {
    void submit();
}
