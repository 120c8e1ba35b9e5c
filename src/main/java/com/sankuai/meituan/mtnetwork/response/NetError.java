/*
 * Plain holder for a failed request's category, HTTP code, messages and trace id, all printed on
 * one line by toString.
 */
package com.sankuai.meituan.mtnetwork.response;

/**
 * 网络错误基类，所有用完都是该类。如果上层使用Volley，可以使用{@link VolleyNetError}
 */
public class NetError {
    /**
     * Error type
     */
    public int type;
    /**
     * http code
     */
    public int code;
    /**
     * 对应了type
     */
    public String msg;
    public String detail;
    /**
     * 原始出错信息
     */
    public String original;

    public String traceId;

    public NetError() {
    }

    public NetError(int code, String msg, String original) {
        // This constructor always marks type 1, unlike the classifying constructor in
        // VolleyNetError, which picks other values.
        this.type = 1;
        this.code = code;
        this.msg = msg;
        this.original = original;
    }

    @Override
    public String toString() {
        return String.format("{ type: %d, code: %d, msg : %s, detail : %s, traceId : %s, original : %s}",
                type, code, msg, detail, traceId, original);
    }
}
