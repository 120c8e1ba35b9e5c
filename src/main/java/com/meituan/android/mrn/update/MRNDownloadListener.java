/*
 * Deprecated listener for bundle download events. It receives progress text, error messages with
 * or without an MRNUrlModel, and completion with the downloaded file, optionally with the module
 * name and model.
 */
package com.meituan.android.mrn.update;

import java.io.File;

/**
 * 下载监听
 */
@Deprecated
public interface MRNDownloadListener {

    @Deprecated
    void onDownloadProgress(String bundleName, String bundleVersion, String progress);

    @Deprecated
    void onDownloadError(String bundleName, String bundleVersion, String msg);

    @Deprecated
    void onDownloadCompleteWithModel(String bundleName, String bundleVersion, File bundleFile,
                                     String moduleName, MRNUrlModel urlModel);

    @Deprecated
    void onDownloadComplete(String bundleName, String bundleVersion, File moduleFile);

    @Deprecated
    void onDownloadErrorWithModel(String bundleName, String bundleVersion, String msg,
                                  MRNUrlModel urlModel);

}
