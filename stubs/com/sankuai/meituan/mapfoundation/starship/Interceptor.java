// Stand-in for the map foundation's network library interceptor (outside code, not served): an
// interceptor sees each request on its chain and hands it on with proceed.
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;

public interface Interceptor {
    IResponse intercept(Chain chain) throws IOException;

    interface Chain {
        IRequest request();

        IResponse proceed(IRequest request) throws IOException;
    }
}
