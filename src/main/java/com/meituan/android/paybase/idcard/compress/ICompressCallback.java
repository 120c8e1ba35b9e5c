package com.meituan.android.paybase.idcard.compress;

/**
 * Receives the outcome of Engine.compress: onStart with the source path, then onSuccess with the
 * source and result paths, or onError with the failure.
 */
public interface ICompressCallback {
    void onStart(String path);

    void onError(String path, Exception e);

    void onSuccess(String file, String result);
}
