package com.meituan.banma.paotui.feedback.bean;

/**
 * One slot of the feedback image grid: the local path of the picked image, empty for the
 * add-picture slot.
 */
public class UploadViewInfo {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
