/*
 * Holds drawing state for an image command. This covers a list of ImageSource entries built from a
 * sources array, an optional tint filter, a scale type, and several numeric and boolean values
 * kept by setters. Most overridden methods only store or return a field. The two lifecycle hooks
 * and the canvas hook have empty bodies, so nothing here loads or draws an image.
 */
package com.facebook.react.flat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.image.ImageResizeMode;
import com.facebook.react.views.imagehelper.ImageSource;

import java.util.LinkedList;
import java.util.List;

public final class GlideDrawImage extends AbstractDrawCommand implements DrawImage {
    private int i;
    private int h;
    private float g;
    private boolean j;
    private PorterDuffColorFilter colorFilter;
    /**
     * Starts at 300 and changes only through d(int).
     */
    private int k = 300;
    private float f;
    /**
     * Cleared at the start of each sources update, so entries from earlier calls never accumulate.
     */
    private final List<ImageSource> sources = new LinkedList<>();
    private ImageView.ScaleType scaleType = ImageResizeMode.a();

    GlideDrawImage() {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(FlatViewGroup.InvalidateCallback callback) {
    }

    @Override
    public void a(Context context, ReadableArray sourceUris) {
        this.sources.clear();
        // A null or empty array leaves the list empty.
        if (sourceUris != null && sourceUris.size() != 0) {
            // A single source carries only its uri; several sources also carry their sizes
            if (sourceUris.size() == 1) {
                ReadableMap source = sourceUris.getMap(0);
                this.sources.add(new ImageSource(context, source.getString("uri")));
                return;
            }
            for (int i = 0; i < sourceUris.size(); i++) {
                ReadableMap source2 = sourceUris.getMap(i);
                this.sources.add(new ImageSource(context, source2.getString("uri"), source2.d("width"), source2.d("height")));
            }
        }
    }

    @Override
    public void a(int tintColor) {
        // A value of 0 clears the filter, so a fully transparent color can't serve as a tint. Any
        // other color is painted with SRC_ATOP, which covers the image's visible pixels and keeps
        // its alpha.
        if (tintColor == 0) {
            this.colorFilter = null;
        } else {
            this.colorFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void a(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public ImageView.ScaleType b() {
        return this.scaleType;
    }

    @Override
    public void a(float value) {
        this.f = value;
    }

    @Override
    public float c() {
        return this.f;
    }

    @Override
    public void b(float value) {
        this.g = value;
    }

    @Override
    public float d() {
        return this.g;
    }

    @Override
    public void c(int value) {
        this.h = value;
    }

    @Override
    public int e() {
        return this.h;
    }

    @Override
    public void d(int value) {
        this.k = value;
    }

    @Override
    protected void c(Canvas canvas) {
    }

    @Override
    public void a(boolean value) {
        this.j = value;
    }

    @Override
    public void b(int value) {
        this.i = value;
    }
}
