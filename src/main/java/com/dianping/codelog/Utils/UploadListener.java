/*
 * Callback that reports whether an upload succeeded or failed.
 */
package com.dianping.codelog.Utils;

/**
 * 上传结果的监听回调
 */
public interface UploadListener {
    void onSuccess();

    void onFailure();
}
