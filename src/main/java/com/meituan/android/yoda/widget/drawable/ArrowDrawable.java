/*
 * Strokes an anti-aliased chevron centred in the drawable's bounds. The chained setters change the
 * paint's colour and width, the direction and the arm size, and draw reads them each time it runs,
 * building a fresh path from the current bounds. None of the setters invalidates the drawable, so
 * a change shows on the next draw that its host triggers.
 */
package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.util.Utils;

/**
 * A chevron stroked in the middle of its bounds, pointing left unless told to point right.
 */
public class ArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean right;
    /**
     * Arm size in px after dp2px; 0, the default, makes draw size the chevron from the bounds
     * instead.
     */
    private float armLength;

    public ArrowDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dp2px(1f));
    }

    public ArrowDrawable pointRight() {
        right = true;
        return this;
    }

    public ArrowDrawable setStrokeWidth(float dp) {
        paint.setStrokeWidth(Utils.scaleStrokeWidth(dp));
        return this;
    }

    public ArrowDrawable setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public ArrowDrawable a(int color) {
        return setColor(color);
    }

    public ArrowDrawable a(float strokeWidth) {
        return setStrokeWidth(strokeWidth);
    }

    /** The length of the chevron's arms, in dp; without one they take a quarter of the bounds. */
    public ArrowDrawable b(float length) {
        armLength = Utils.dp2px(length);
        return this;
    }

    /** Points the chevron left. */
    public ArrowDrawable a() {
        right = false;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // half is how far each arm reaches above and below the centre line. With bounds
        // (0,0,40,40) and no arm length it is 10, so pointing left the tip is at x 15, the tail at
        // x 25, and the path runs (25,10), (15,20), (25,30).
        float half = armLength > 0 ? armLength / 2 : Math.min(b.width(), b.height()) / 4f;
        // The tip and tail lie half/2 on either side of the centre, so the chevron is centred
        // horizontally whichever way it points.
        float tip = right ? b.centerX() + half / 2 : b.centerX() - half / 2;
        float tail = right ? tip - half : tip + half;
        Path path = new Path();
        path.moveTo(tail, b.centerY() - half);
        path.lineTo(tip, b.centerY());
        path.lineTo(tail, b.centerY() + half);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the stroke is painted, and the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
