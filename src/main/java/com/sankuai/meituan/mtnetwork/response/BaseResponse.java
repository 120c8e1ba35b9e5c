/*
 * Serializable envelope of a server reply holding a numeric code, a message, a typed data payload,
 * and an extra string field, originresponse, that neither constructor sets.
 */
package com.sankuai.meituan.mtnetwork.response;

import java.io.Serializable;

public class BaseResponse<D> implements Serializable {
    public int code;
    public String msg;
    public D data;
    public String originresponse;

    public void setOriginresponse(String originresponse) {
        this.originresponse = originresponse;
    }

    public String getOriginresponse() {
        return originresponse;
    }

    public BaseResponse() {
    }

    public BaseResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
