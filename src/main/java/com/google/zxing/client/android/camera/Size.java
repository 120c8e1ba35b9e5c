/*
 * Camera size with value equality on width and height and ordering by pixel area. Equality and
 * ordering differ: sizes of equal area compare as 0 without being equal.
 */
package com.google.zxing.client.android.camera;

import com.dianping.imagemanager.video.VideoScaleSize;

/**
 * A camera preview or picture size in pixels, ordered by area.
 */
public class Size extends VideoScaleSize implements Comparable<Size> {
    public Size(int width, int height) {
        super(width, height);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).getWidth() == getWidth() && ((Size) o).getHeight() == getHeight();
    }

    @Override
    public int hashCode() {
        // Uses the same two values as equals, so equal sizes hash alike.
        return getWidth() * 31 + getHeight();
    }

    @Override
    public int compareTo(Size another) {
        // 2x8 and 4x4 both give 16, so they compare as 0 although equals is false.
        return getWidth() * getHeight() - another.getWidth() * another.getHeight();
    }
}
