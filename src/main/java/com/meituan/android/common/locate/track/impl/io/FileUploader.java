/*
 * Defines the contract for uploading a single stored file and reporting the result.
 */
package com.meituan.android.common.locate.track.impl.io;

import java.io.File;

/**
 *
 * 用于上传文件
 *
 */
public interface FileUploader {

    /**
     * Holds the upload outcome: whether it succeeded, how many bytes were sent, and whether the
     * caller should delete the file.
     */
    class UploadResult {
        public boolean isSuccess;
        public long uploadLength;
        public boolean isNeedDeleteFile;
        public UploadResult(boolean isSuccess, long uploadLength, boolean isNeedDeleteFile) {
            this.isSuccess = isSuccess;
            this.uploadLength = uploadLength;
            this.isNeedDeleteFile = isNeedDeleteFile;
        }
    }

    /**
     * 上传文件的请求
     * 在任意线程执行,不用考虑上传文件时的并发操作
     *
     * @param file 文件对象,注意生命周期的时间很短
     * @return 上传结构的描述对象
     */
    UploadResult uploadFile(File file);

}
