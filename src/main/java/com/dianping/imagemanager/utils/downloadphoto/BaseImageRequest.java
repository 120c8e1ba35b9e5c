package com.dianping.imagemanager.utils.downloadphoto;

import com.dianping.imagemanager.utils.ImageProcessor;

/**
 * What to load: the image's URL or path, its type (-1 to detect it), the wanted size, whether to
 * scale down to it, and a processor for the decoded bitmap.
 */
public class BaseImageRequest {
    private final String url;
    private final int imageType;
    private final int width;
    private final int height;
    private final boolean autoResize;
    private final ImageProcessor imageProcessor;

    public BaseImageRequest(String url, int imageType, int width, int height, boolean autoResize, ImageProcessor imageProcessor) {
        this.url = url;
        this.imageType = imageType;
        this.width = width;
        this.height = height;
        this.autoResize = autoResize;
        this.imageProcessor = imageProcessor;
    }

    public String getUrl() {
        return url;
    }

    public int getImageType() {
        return imageType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAutoResize() {
        return autoResize;
    }

    public ImageProcessor getImageProcessor() {
        return imageProcessor;
    }
}
