// Stand-in for the map foundation's network library request (outside code, not served): what an
// interceptor reads of a request.
package com.sankuai.meituan.mapfoundation.starship;

import java.util.Map;

public interface IRequest {
    String url();

    Map<String, String> headers();

    IRequestBody body();

    interface IRequestBody {
        long contentLength();
    }
}
