/*
 * Registers the "message" module, tagged "basic" at version 0.0.1, which binds the JavaScript
 * command names subscribe, unsubscribe and publish to the classes that handle them.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.mtnb.JsAbstractModule;

public class BasicMessageModule extends JsAbstractModule {

    public BasicMessageModule() throws Exception {
    }

    @Override
    protected String getModuleName() {
        return "message";
    }

    @Override
    protected String getModuleTag() {
        return "basic";
    }

    @Override
    protected String getModuleVersion() {
        return "0.0.1";
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("subscribe", SubscribeCommand.class);
        registerCommand("unsubscribe", UnSubscribeMessageCommand.class);
        registerCommand("publish", PublishCommand.class);
    }
}
