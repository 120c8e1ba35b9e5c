package com.dianping.imagemanager.utils.downloadphoto;

import android.graphics.Bitmap;

/**
 * The result of loading one image: a decoded bitmap or the raw bytes of an animated image, or the
 * error code of a failure, with the URL or path it came from and where it was found.
 */
public class DownloadContent {
    private final boolean success;
    private final int imageType;
    private final int errorCode;
    private Bitmap bitmap;
    private byte[] data;
    private String url;
    private int source;

    public DownloadContent(boolean success, int imageType) {
        this.success = success;
        this.imageType = imageType;
        this.errorCode = 0;
    }

    public DownloadContent(int errorCode) {
        this.success = false;
        this.imageType = -1;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getImageType() {
        return imageType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public DownloadContent setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public DownloadContent setData(byte[] data) {
        this.data = data;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public DownloadContent setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
