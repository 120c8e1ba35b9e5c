/*
 * Wraps writing a string to one file as a ProcessSafeOperateAbstract operation identified by key.
 * The constructor stores file, content and key, and runOperation passes file and content to
 * FileUtils.writeFile. runOperation and both the prepare and check hooks return Boolean false.
 * Each of the three value methods consults PatchProxy first, so a hot patch can change any one of
 * these results without touching the others.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ProcessSafeWriteFile extends ProcessSafeOperateAbstract {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;
    public File file;
    public String key;

    /**
     * When PatchProxy reports a patch, only accessDispatch runs, and file, content and key are
     * left unassigned.
     */
    public ProcessSafeWriteFile(final File file, final String content, final String key) {
        Object[] objectArray1 = new Object[3];
        objectArray1[0] = file;
        objectArray1[1] = content;
        objectArray1[2] = key;
        if(PatchProxy.isSupport(objectArray1, this, ProcessSafeWriteFile.changeQuickRedirect, false, "f095f57c1749bc878ad275ad76e7e712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objectArray1, this, ProcessSafeWriteFile.changeQuickRedirect, false, "f095f57c1749bc878ad275ad76e7e712");
        }
        else {
            this.file = file;
            this.content = content;
            this.key = key;
        }
    }

    @Override
    public Object runOperation() {
        return this.writeFileContent();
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
     * Returns false once FileUtils.writeFile returns, without catching anything. Whatever
     * writeFile throws reaches runOperation's caller.
     */
    public Boolean writeFileContent() {
        Object[] objectArray1 = new Object[0];
        if(PatchProxy.isSupport(objectArray1, this, ProcessSafeWriteFile.changeQuickRedirect, false, "3890f82cd12291551000d55681686b52", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(objectArray1, this, ProcessSafeWriteFile.changeQuickRedirect, false, "3890f82cd12291551000d55681686b52");
        }
        com.meituan.android.loader.impl.FileUtils.writeFile(this.file, this.content);
        return Boolean.valueOf(false);
    }

    /**
     * Backs getPrepareResult. It returns false unless a patch supplies another value.
     */
    public Boolean getPrecheckResult() {
        Object[] objectArray1 = new Object[0];
        if(PatchProxy.isSupport(objectArray1, this, ProcessSafeWriteFile.changeQuickRedirect, false, "046aa9b74891408eed44112beef76270", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(objectArray1, this, ProcessSafeWriteFile.changeQuickRedirect, false, "046aa9b74891408eed44112beef76270");
        }
        return Boolean.valueOf(false);
    }

    /**
     * Backs getCheckResult. It has the same default of false, replaceable by a patch.
     */
    public Boolean getFallbackResult() {
        Object[] objectArray1 = new Object[0];
        if(PatchProxy.isSupport(objectArray1, this, ProcessSafeWriteFile.changeQuickRedirect, false, "a42f137f57693d2458aee428bd752813", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(objectArray1, this, ProcessSafeWriteFile.changeQuickRedirect, false, "a42f137f57693d2458aee428bd752813");
        }
        return Boolean.valueOf(false);
    }
}
