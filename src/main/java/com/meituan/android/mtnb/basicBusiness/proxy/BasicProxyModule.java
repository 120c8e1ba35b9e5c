/*
 * Defines the basic "proxy" bridge module, version 0.0.1, which exposes a single page command,
 * "send", handled by SendCommand.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.meituan.android.mtnb.JsAbstractModule;

public class BasicProxyModule extends JsAbstractModule {
    public BasicProxyModule() throws Exception {
        super();
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("send", SendCommand.class);
    }

    @Override
    protected String getModuleName() {
        return "proxy";
    }

    @Override
    protected String getModuleVersion() {
        return "0.0.1";
    }

    @Override
    protected String getModuleTag() {
        return "basic";
    }
}
