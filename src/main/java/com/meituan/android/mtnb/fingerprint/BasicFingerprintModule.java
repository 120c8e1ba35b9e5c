/*
 * Declares the bridge module named fingerprint, tagged basic, whose only command, getFingerprint,
 * is served by GetFingerprintCommand.
 */
package com.meituan.android.mtnb.fingerprint;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicFingerprintModule extends JsAbstractModule {
    public static ChangeQuickRedirect patchRedirect;

    public BasicFingerprintModule() throws Exception {
    }

    @Override
    protected void registerCommands() throws Exception {
        // When patchRedirect is set and PatchProxy.isSupport accepts the call, accessDispatchVoid
        // runs instead, and nothing is registered by this body.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4159)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 4159);
        } else {
            registerCommand("getFingerprint", GetFingerprintCommand.class);
        }
    }

    @Override
    protected String getModuleName() {
        return "fingerprint";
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
