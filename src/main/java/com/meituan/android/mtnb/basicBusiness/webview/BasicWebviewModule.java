/*
 * Defines the basic "webview" module, version 0.0.1, mapping twelve page command names to native
 * command classes. Both "setTitle" and "setHtmlTitle" route to SetTitleCommand, so one class
 * serves two names. Adding a page command means adding a registerCommand line here with its class.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.mtnb.JsAbstractModule;

public class BasicWebviewModule extends JsAbstractModule {
    public BasicWebviewModule() throws Exception {
        super();
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("close", CloseCommand.class);
        registerCommand("open", OpenCommand.class);
        registerCommand("setTitle", SetTitleCommand.class);
        registerCommand("setHtmlTitle", SetTitleCommand.class);
        registerCommand("setIcon", SetIconCommand.class);
        registerCommand("setNavigationBarHidden", SetNavigationBarCommand.class);
        registerCommand("setBackgroundColor", SetBackgroundColorCommand.class);
        registerCommand("setScrollEnabled", SetScrollEnableCommand.class);
        registerCommand("setBouncesEnabled", SetBouncesCommand.class);
        registerCommand("setStatusBarStyle", SetStatusBarStyleCommand.class);
        registerCommand("setLLButton", SetLLButtonCommand.class);
        registerCommand("setSearchBar", SetSearchBarCommand.class);
    }

    @Override
    protected String getModuleName() {
        return "webview";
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
