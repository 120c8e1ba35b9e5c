/*
 * ParseError that carries the server's code, message and raw body text. MTVolleyRequest builds it
 * for non-zero codes, and VolleyPlatform's error listener copies those three fields into a
 * VolleyNetError.
 */
package com.sankuai.meituan.mtnetwork.request.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;

public class JsonParseError extends ParseError {
    public int code;
    public String msg;
    public String original;

    public JsonParseError(Throwable cause) {
        super(cause);
    }

    public JsonParseError(NetworkResponse response) {
        super(response);
    }

    public JsonParseError(int code, String msg, String original) {
        this.code = code;
        this.msg = msg;
        this.original = original;
    }
}
