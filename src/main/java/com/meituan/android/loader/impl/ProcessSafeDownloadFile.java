/*
 * Wraps one download as a ProcessSafeOperateAbstract operation. The constructor stores the url,
 * target file and key. runOperation downloads through DynPigeon.downloadFile with overwrite forced
 * to true, and getKey hands the key to the base class. Both the prepare and check hooks yield
 * Boolean false.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ProcessSafeDownloadFile extends ProcessSafeOperateAbstract {
    public static ChangeQuickRedirect changeQuickRedirect;
    public File file;
    public String key;
    public String url;

    /**
     * When PatchProxy reports a patch, accessDispatch runs instead, and none of the three fields
     * is assigned here.
     */
    public ProcessSafeDownloadFile(final String url, final File file, final String key) {
        Object[] objectArray1 = new Object[3];
        objectArray1[0] = url;
        objectArray1[1] = file;
        objectArray1[2] = key;
        if(PatchProxy.isSupport(objectArray1, this, ProcessSafeDownloadFile.changeQuickRedirect, false, "12a67e5cc36bedb2186e7174c330bace", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objectArray1, this, ProcessSafeDownloadFile.changeQuickRedirect, false, "12a67e5cc36bedb2186e7174c330bace");
        }
        else {
            this.url = url;
            this.file = file;
            this.key = key;
        }
    }

    @Override
    public Object runOperation() {
        return this.downloadFile();
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public Object getPrepareResult() {
        return this.getFailureResult();
    }

    @Override
    public Object getCheckResult() {
        return this.getSuccessResult();
    }

    /**
     * Passing true always replaces an existing file. Any Throwable out of DynPigeon.downloadFile,
     * including unboxing a null patched result, becomes false, so this never throws or returns
     * null.
     */
    public Boolean downloadFile() {
        boolean downloadFile;
        try {
            downloadFile = DynPigeon.downloadFile(this.url, this.file, true);
        }
        catch(Throwable e) {
            downloadFile = false;
        }
        return Boolean.valueOf(downloadFile);
    }

    public Boolean getSuccessResult() {
        return Boolean.valueOf(false);
    }

    public Boolean getFailureResult() {
        return Boolean.valueOf(false);
    }
}
