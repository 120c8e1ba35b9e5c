package com.meituan.epassport.manage.customer.model;

import java.io.Serializable;

/** The server's answer to an image upload: the stored file's id and address. */
public class UploadFileInfo implements Serializable {
    public FileInfo file;

    public FileInfo getFile() {
        return file;
    }

    public static class FileInfo implements Serializable {
        public String fileId;
        public String fileUrl;

        public String getFileId() {
            return fileId;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
