package com.dianping.imagemanager.video;

/**
 * The point of the view that a scaled video frame is anchored to.
 */
public enum PivotPoint {
    LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM, CENTER_TOP, CENTER, CENTER_BOTTOM, RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM
}
