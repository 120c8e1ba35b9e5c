/*
 * A width and height pair with no setters, used for both the view and the video in the scale
 * calculations.
 */
package com.dianping.imagemanager.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoScaleSize {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VideoScaleSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width),new Integer(height)}, this, changeQuickRedirect, false, "93c02b7774c0a24d617cb8d8df25e0b2", 4611686018427387904L, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width,height}, this, changeQuickRedirect, false, "93c02b7774c0a24d617cb8d8df25e0b2", new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // No validation is done: zero or negative sizes are stored as given.
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private int width;
    private int height;

}
