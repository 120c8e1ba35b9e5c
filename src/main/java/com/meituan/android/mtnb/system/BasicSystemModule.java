/*
 * Registers the "system" module, version 1.0 with tag basic, and maps each command name a page
 * calls to the class that builds its result.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.mtnb.JsAbstractModule;

public class BasicSystemModule extends JsAbstractModule {
    public BasicSystemModule() throws Exception {

    }

    @Override
    protected void registerCommands() throws Exception {
        // Six names are registered here; a command name not listed has no handler in this module.
        registerCommand("isInstalledApp", AppInstalledCommand.class);
        registerCommand("alert", AlertCommand.class);
        registerCommand("confirm", ConfirmCommand.class);
        registerCommand("prompt", PromptCommand.class);
        registerCommand("sendSMS", SendSMSCommand.class);
        registerCommand("getContactList",GetContactsCommand.class);
    }

    @Override
    protected String getModuleName() {
        return "system";
    }

    @Override
    protected String getModuleVersion() {
        return "1.0";
    }

    @Override
    protected String getModuleTag() {
        return "basic";
    }
}
