/*
 * Deprecated callback reporting either one download's result model or a failure with a code.
 */
package com.meituan.android.mrn.update;

/**
 * Bundle下载的回调
 */
@Deprecated
public interface MRNBundleDownloadCallback {

    void onSuccess(MRNUrlModel responseModel);

    void onFailure(Throwable throwable, int code);

}
