package com.dianping.imagemanager.video;

/**
 * How a video frame is fitted into its view, as VideoScaleManager computes it.
 */
public enum VideoScaleType {
    FIT_XY, FIT_X, FIT_START, FIT_CENTER, FIT_END, CENTER, CENTER_INSIDE, CENTER_CROP, CENTER_TOP_CROP,
    CENTER_BOTTOM_CROP
}
