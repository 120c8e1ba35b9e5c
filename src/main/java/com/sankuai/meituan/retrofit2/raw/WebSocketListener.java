/*
 * Base class for WebSocket event callbacks. Every method has an empty body, so a subclass
 * overrides only the events it needs. onOpen and onFailure also receive the RawResponse, which
 * onFailure may receive as null.
 */
package com.sankuai.meituan.retrofit2.raw;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class WebSocketListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onOpen(WebSocket webSocket, RawResponse response) {
    }

    public void onTextMessage(WebSocket webSocket, String text) {
    }

    public void onBinaryMessage(WebSocket webSocket, byte[] bytes) {
    }

    public void onClosing(WebSocket webSocket, int code, String reason) {
    }

    public void onClosed(WebSocket webSocket, int code, String reason) {
    }

    public void onFailure(WebSocket webSocket, Throwable throwable, @Nullable RawResponse response) {
    }
}
