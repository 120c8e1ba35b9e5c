// Stand-in for the map foundation's network library response (outside code, not served): what an
// interceptor reads of a response.
package com.sankuai.meituan.mapfoundation.starship;

import java.util.Map;

public interface IResponse {
    Map<String, String> headers();

    IResponseBody body();

    interface IResponseBody {
        long contentLength();
    }
}
