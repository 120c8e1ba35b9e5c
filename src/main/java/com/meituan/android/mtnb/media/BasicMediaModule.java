/*
 * Declares the bridge module named media, tagged basic. It binds four command names to the command
 * classes that handle them: chooseImage, previewImage, uploadImage and downloadImage.
 */
package com.meituan.android.mtnb.media;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicMediaModule extends JsAbstractModule {
    public static ChangeQuickRedirect patchRedirect;

    public BasicMediaModule() throws Exception {
    }

    @Override
    protected void registerCommands() throws Exception {
        // If PatchProxy takes the call, none of the four commands below are registered by this
        // body.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4020)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 4020);
        } else {
            registerCommand("chooseImage", ImageCommand.class);
            registerCommand("previewImage", ImagePreviewCommand.class);
            registerCommand("uploadImage", ImageUploadCommand.class);
            registerCommand("downloadImage", ImageDownloadCommand.class);
        }
    }

    @Override
    protected String getModuleName() {
        return "media";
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
