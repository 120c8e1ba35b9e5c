/*
 * Represents an open WebSocket. Its Factory opens one for a Request and reports that socket's
 * events to the given listener.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

public interface WebSocket {

    interface Factory {
        WebSocket newWebSocket(Request request, WebSocketListener webSocketListener);
    }
}
