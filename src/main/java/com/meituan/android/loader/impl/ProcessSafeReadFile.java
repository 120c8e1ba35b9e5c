/*
 * Wraps reading one file as a ProcessSafeOperateAbstract operation identified by key. runOperation
 * returns the file's text from FileUtils.readFile, and the prepare and check hooks both yield
 * null. The constructor only stores the file and key. Like the constructor, readFileContent first
 * defers to PatchProxy when a hot patch is installed for it.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ProcessSafeReadFile extends ProcessSafeOperateAbstract {
    public static ChangeQuickRedirect changeQuickRedirect;
    public File file;
    public String key;

    /**
     * If PatchProxy reports a patch, only accessDispatch runs, and file and key stay unassigned.
     */
    public ProcessSafeReadFile(final File file, final String key) {
        Object[] objectArray1 = new Object[2];
        objectArray1[0] = file;
        objectArray1[1] = key;
        if(PatchProxy.isSupport(objectArray1, this, ProcessSafeReadFile.changeQuickRedirect, false, "42bbcb4ef519f1b0c4384207264431f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objectArray1, this, ProcessSafeReadFile.changeQuickRedirect, false, "42bbcb4ef519f1b0c4384207264431f5");
        }
        else {
            this.file = file;
            this.key = key;
        }
    }

    @Override
    public Object runOperation() {
        return this.readFileContent();
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public Object getPrepareResult() {
        return this.getPrecheckResult();
    }

    @Override
    public Object getCheckResult() {
        return this.getFallbackResult();
    }

    /**
     * Has no exception handling, so whatever FileUtils.readFile returns or throws reaches
     * runOperation's caller unchanged.
     */
    public String readFileContent() {
        Object[] objectArray1 = new Object[0];
        if(PatchProxy.isSupport(objectArray1, this, ProcessSafeReadFile.changeQuickRedirect, false, "d0ae28321c5d2f729db4a6a8aeb2e136", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(objectArray1, this, ProcessSafeReadFile.changeQuickRedirect, false, "d0ae28321c5d2f729db4a6a8aeb2e136");
        }
        return FileUtils.readFile(this.file);
    }

    /**
     * Serves as the prepare result through getPrepareResult.
     */
    public String getPrecheckResult() {
        return null;
    }

    /**
     * Serves as the check result through getCheckResult. It gives the same null as the prepare
     * hook.
     */
    public String getFallbackResult() {
        return null;
    }
}
