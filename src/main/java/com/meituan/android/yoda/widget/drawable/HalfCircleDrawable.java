/*
 * Draws a spinning loader made of two arcs, each with a short straight tail leading into its
 * start, placed point-symmetrically around the centre of the drawable. setBounds stores the outer
 * bounds and an inset arcBounds. draw rebuilds both paths from arcBounds, startAngle and
 * sweepAngle on every frame and rotates the canvas by rotation around the bounds centre.
 * setAnimating drives rotation from a repeating ValueAnimator whose updates call invalidateSelf,
 * so the host redraws each step. Most methods first ask PatchProxy.isSupport whether a redirect is
 * registered; if so, PatchProxy.accessDispatch handles the call and the body does not run.
 */
package com.meituan.android.yoda.widget.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.animation.LinearInterpolator;

import com.meituan.android.yoda.interfaces.IFinalizer;
import com.meituan.android.yoda.util.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 旋转的双半圆弧加载Drawable
 * 开始角度: startAngle
 * 扫过的角度: sweepAngle
 */
public final class HalfCircleDrawable extends Drawable implements IFinalizer {
    /**
     * Redirect handle passed to every PatchProxy check in this class; while it yields no redirect,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "HalfCircleDrawable";

    /**
     * Canvas rotation in degrees applied in draw, written by updateRotation from the animator's
     * value in the range 0 to 360.
     */
    public float rotation;
    /**
     * Created lazily by setAnimating and reused across start and end calls; stopAnimation sets it
     * back to null, so the next setAnimating builds a new one.
     */
    public ValueAnimator animator;
    public Paint paint;

    /**
     * Last bounds given to setBounds; its centre is the rotation pivot, and a zero width or height
     * makes the intrinsic size fall back to the superclass value.
     */
    public RectF bounds;
    /**
     * bounds shrunk by padding on each side; both arcs and tails are laid out inside it.
     */
    public RectF arcBounds;

    /**
     * Angle where the first arc begins, in Android's clockwise degrees from the positive x axis;
     * the second arc begins 180 degrees later.
     */
    @FloatRange
    public float startAngle;
    /**
     * Degrees each arc covers; with 140 per arc, the two arcs leave two 40-degree gaps.
     */
    public float sweepAngle;

    /**
     * Reused between frames and reset at the start of each draw, so no Path is allocated per
     * frame.
     */
    public Path firstPath;
    public Path secondPath;

    /**
     * Starts at 1 and is replaced in the constructor by Utils.scaleStrokeWidth(1); the field, not
     * the local, reaches paint.setStrokeWidth.
     */
    public float strokeWidth;

    /**
     * Set in the constructor and never cleared; updateBounds reads it without a null check, so it
     * must stay non-null.
     */
    @Nullable
    public RectF padding;

    public HalfCircleDrawable() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "0230ed5df48475d5b8ae6efa39edf925", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "0230ed5df48475d5b8ae6efa39edf925");
            return;
        }

        rotation = 0;
        bounds = new RectF();
        arcBounds = new RectF();
        startAngle = -5;
        sweepAngle = 140;
        firstPath = new Path();
        secondPath = new Path();
        strokeWidth = 1;
        padding = null;

        this.strokeWidth = Utils.scaleStrokeWidth(strokeWidth);

        paint = new Paint();
        paint.setColor(Color.parseColor("#06c1ae"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        // This local shadows the padding field until the next line assigns the field through this.
        float padding = Utils.dp2px(1);
        this.padding = new RectF(padding, padding, padding, padding);
    }

    @UiThread
    public HalfCircleDrawable setColor(int color) {
        Object[] objects = new Object[]{Integer.valueOf(color)};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "1dd30065cb388a9cbef9bb7b237c9a61", 4611686018427387904L)) {
            return (HalfCircleDrawable) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "1dd30065cb388a9cbef9bb7b237c9a61");
        }
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    @UiThread
    public void setAnimating(boolean animating) {
        Object[] objects = new Object[]{Byte.valueOf(animating ? (byte) 1 : 0)};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "0ccc985ed5ffe813a012a5b85f9a9991", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "0ccc985ed5ffe813a012a5b85f9a9991");
            return;
        }
        if (animator == null) {
            // Linear, 700 ms, infinite restart from 0 to 360 gives one full turn every 700 ms at
            // constant speed.
            animator = ValueAnimator.ofFloat(0, 360);
            animator.setDuration(700);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(valueAnimator -> updateRotation(valueAnimator));
        }
        if (animating) {
            animator.start();
        } else {
            animator.end();
        }
    }

    private void updateRotation(ValueAnimator animation) {
        Object[] objects = new Object[]{animation};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "409a6d6f80249e9940cd6557f6246cb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "409a6d6f80249e9940cd6557f6246cb0");
            return;
        }
        // The animator was built with ofFloat, so the animated value is a Float and the cast
        // holds.
        rotation = (float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        Object[] objects = new Object[]{left, top, right, bottom};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "b76af6971572e28211c30e6aeac214aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "b76af6971572e28211c30e6aeac214aa");
            return;
        }
        super.setBounds(left, top, right, bottom);
        updateBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        Object[] objects = new Object[]{bounds};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d540ab26ebff2d025078bb1aba8c40ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d540ab26ebff2d025078bb1aba8c40ac");
            return;
        }
        super.setBounds(bounds);
        updateBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    private void updateBounds(int left, int top, int right, int bottom) {
        Object[] objects = new Object[]{left, top, right, bottom};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "34e1108539faa5379434d5e5b6d756e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "34e1108539faa5379434d5e5b6d756e0");
            return;
        }
        bounds.set(left, top, right, bottom);
        // Example: bounds 0,0,40,40 with a padding of p on every side gives arcBounds
        // p,p,40-p,40-p, which keeps the round stroke caps inside the drawable.
        arcBounds.set(left + padding.left, top + padding.top, right - padding.right, bottom - padding.bottom);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Object[] objects = new Object[]{canvas};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "c118a939b62254ae2af27c66033d49f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "c118a939b62254ae2af27c66033d49f9");
            return;
        }
        canvas.save();
        // The pivot is the bounds centre in canvas coordinates, whatever the left and top offset.
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        // 箭头: 从(startX, startY)到圆弧起点(endX, endY)的短线
        float length = (float) (arcBounds.width() * (1 - Math.cos((Math.PI * (Math.abs(startAngle))) / 180)) / 2);
        float height = (float) (arcBounds.width() * Math.sin((Math.PI * Math.abs(startAngle)) / 180) / 2);
        // The tail is a quarter of the arc width long and leaves the arc start at
        // 2*|startAngle|+25 degrees; for startAngle -5 that is 35 degrees, so width 40 gives
        // length2 about 8.19 and height2 about 5.74.
        float length2 = (float) (arcBounds.width() * Math.cos((Math.PI * (2 * Math.abs(startAngle) + 25)) / 180) / 4);
        float height2 = (float) (arcBounds.width() * Math.sin((Math.PI * (2 * Math.abs(startAngle) + 25)) / 180) / 4);

        // length and height place the point at startAngle on the circle of radius width/2: for
        // width 40 and startAngle -5, length is about 0.08 and height about 1.74, so endX,endY is
        // where addArc begins. Only the width is used, so the tail meets the arc only when
        // arcBounds is square.
        float endX = arcBounds.right - length;
        float endY = arcBounds.centerY() - height;
        // The tail starts down and to the left of the arc start, so the moveTo/lineTo segment runs
        // into the arc and forms one continuous stroke.
        float startX = endX - length2;
        float startY = endY + height2;

        firstPath.reset();
        firstPath.moveTo(startX, startY);
        firstPath.lineTo(endX, endY);
        firstPath.addArc(arcBounds, startAngle, sweepAngle);

        canvas.drawPath(firstPath, paint);

        secondPath.reset();
        // reflect returns the shared scratch Point, so startPoint's fields must be read before the
        // next reflect call overwrites them.
        Point startPoint = Point.reflect(startX, startY, arcBounds.centerX(), arcBounds.centerY());
        secondPath.moveTo(startPoint.x, startPoint.y);
        Point endPoint = Point.reflect(endX, endY, arcBounds.centerX(), arcBounds.centerY());
        secondPath.lineTo(endPoint.x, endPoint.y);
        // Reflecting the tail through the centre and offsetting the arc by 180 degrees rotates the
        // whole first shape by half a turn.
        secondPath.addArc(arcBounds, startAngle + 180, sweepAngle);
        canvas.drawPath(secondPath, paint);
        // Pairs with save so the rotation does not leak into later drawing on the same canvas.
        canvas.restore();

    }

    @Override
    public void setAlpha(@IntRange int alpha) {
        Object[] objects = new Object[]{alpha};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "fe562ef550e1f04e771aa494f1694599", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "fe562ef550e1f04e771aa494f1694599");
            return;
        }
        // Unlike setColor, this does not call invalidateSelf; the new alpha shows on the next
        // redraw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        Object[] objects = new Object[]{colorFilter};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "8471b7a451fb00daee2da861308ae4f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "8471b7a451fb00daee2da861308ae4f2");
            return;
        }
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only thin strokes are drawn and the rest of the bounds stays transparent, so the
        // drawable is reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "5ef8b9585f266fec5191ebc6746836cf", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "5ef8b9585f266fec5191ebc6746836cf");
        }
        // bounds comes from integer coordinates, so the cast loses nothing.
        return bounds.width() == 0 ? super.getIntrinsicWidth() : (int) bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "85a5f663d219585b4bd6e5fd510bb8fe", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "85a5f663d219585b4bd6e5fd510bb8fe");
        }
        return bounds.height() == 0 ? super.getIntrinsicHeight() : (int) bounds.height();
    }

    @Override
    @UiThread
    public void stopAnimation() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "62eb3b1dd0eb59a3beaafb77b0031afb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "62eb3b1dd0eb59a3beaafb77b0031afb");
            return;
        }
        if (animator != null) {
            // The animator is ended before the reference is dropped, so no update listener keeps
            // invalidating this drawable afterwards.
            animator.end();
            animator = null;
        }
    }

    /**
     * Mutable point used only for reflecting the tail endpoints through the arc centre.
     */
    private static class Point {
        public static ChangeQuickRedirect changeQuickRedirect;

        public float x;
        public float y;
        /**
         * One shared instance returned by every reflect call, so a result stays valid only until
         * the next call.
         */
        public static Point scratch = new Point();

        public Point() {}

        public Point set(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public static Point reflect(float rx, float ry, float x, float y) {
            Object[] objects = new Object[]{Float.valueOf(rx), Float.valueOf(ry), Float.valueOf(x), Float.valueOf(y)};
            if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "b85f7645b090b5658ce564613b6d4ac5", 4611686018427387904L)) {
                return (Point) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "b85f7645b090b5658ce564613b6d4ac5");
            }
            // Point reflection of (rx, ry) through (x, y): reflecting (30, 12) through (20, 20)
            // gives (10, 28).
            return scratch.set(2 * x - rx, 2 * y - ry);
        }
    }
}
