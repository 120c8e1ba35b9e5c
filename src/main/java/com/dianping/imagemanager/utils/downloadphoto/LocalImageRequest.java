package com.dianping.imagemanager.utils.downloadphoto;

import com.dianping.imagemanager.utils.ImageProcessor;

/**
 * A request for a local file, with the image's media store id when it has one (0 otherwise).
 */
public class LocalImageRequest extends BaseImageRequest {
    private final int contentId;

    public LocalImageRequest(String path, int contentId, int imageType, int width, int height, boolean autoResize, ImageProcessor imageProcessor) {
        super(path, imageType, width, height, autoResize, imageProcessor);
        this.contentId = contentId;
    }

    public int getContentId() {
        return contentId;
    }
}
