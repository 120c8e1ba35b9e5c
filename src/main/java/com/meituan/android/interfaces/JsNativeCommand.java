package com.meituan.android.interfaces;

/**
 * One native command that a page can call; execute returns the answer as JSON text.
 */
public interface JsNativeCommand {

    void setBridge(JsNativeBridge bridge);

    /** Called once the bridge and listener are set, before execute. */
    default void init() {
    }

    String execute(JsMessage message);

    void destroy();

    void addListener(Listener listener);

    /** Told of each command result, before it is turned into text. */
    interface Listener {
        void onResult(JsNativeCommandResult result, JsMessage message);
    }
}
