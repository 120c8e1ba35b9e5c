/*
 * Draws a video player's overlay icon, chosen in onDraw from an integer state code and a loading
 * flag: a retry icon, a waiting icon, a play icon or a white progress arc. Each icon goes through
 * drawDrawable, which asks computeDrawBounds for a rectangle sized as a percentage of the padded
 * content area and for a scale matrix, caching both in fields shared across calls. setProgress
 * animates the arc's sweep and invalidates on every frame, while setState, setLoading and
 * onSizeChanged change what or where the next draw paints.
 */
package com.dianping.imagemanager.video.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.View;

import com.dianping.imagemanager.R;
import com.dianping.util.Log;

/**
 * 视频播放器的loading界面，用ArcShape绘制加载进度圆环
 */
public class VideoLoadingView extends View {
    /**
     * Static and loaded only by the first constructor that finds them null, so every instance
     * shares these Drawable objects and the bounds computeDrawBounds sets on them.
     */
    private static Drawable playCenterDrawable;
    private static Drawable retryDrawable;
    private static Drawable waitingDrawable;

    private ShapeDrawable arcDrawable;
    private ValueAnimator progressAnimator;
    /**
     * Current sweep in degrees, from 0 to 360; each new animation starts from this value.
     */
    private float progressAngle = 0f;
    private int watermark = -1;
    /**
     * Bounds relative to the padded content area, reused while the same drawable is drawn again
     * and cleared on resize.
     */
    private Rect drawBounds;
    private Drawable lastDrawable;
    /**
     * Scale matrix built by computeDrawBounds, or null when the drawable already has its target
     * size.
     */
    private Matrix drawMatrix;
    /**
     * Code read by onDraw: 4 shows retry, 0 and 2 the play icon, 1 the arc, and 3 hides the
     * waiting icon; -1 is the initial value.
     */
    private int state = -1;
    /**
     * When true, onDraw skips the waiting icon.
     */
    private boolean waiting;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    private void initDrawables() {

        if (playCenterDrawable == null)
            playCenterDrawable = getContext().getResources().getDrawable(
                R.drawable.videoplayer_play_center);
        if (retryDrawable == null)
            retryDrawable = getContext().getResources().getDrawable(R.drawable.video_retry);
        if (waitingDrawable == null)
            waitingDrawable = getContext().getResources().getDrawable(R.drawable.video_waiting);
        arcDrawable = new ShapeDrawable();
        arcDrawable.getPaint().setColor(Color.WHITE);
        // ArcShape angles run clockwise from three o'clock, so a start of 270 begins the ring at
        // the top, here with an empty sweep.
        arcDrawable.setShape(new ArcShape(270, 0));
        // Both intrinsic dimensions take the play icon's width, so the arc is square and as wide
        // as the play icon.
        arcDrawable.setIntrinsicWidth(playCenterDrawable.getIntrinsicWidth());
        arcDrawable.setIntrinsicHeight(playCenterDrawable.getIntrinsicWidth());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Retry replaces everything else; otherwise the waiting icon fills half the area behind
        // the 30 percent icon.
        if (state == 4) {
            drawDrawable(canvas, retryDrawable, 50);
        } else {
            if (state != 3 && !waiting)
                drawDrawable(canvas, waitingDrawable, 50);
            if (state == 0 || state == 2) {
                drawDrawable(canvas, playCenterDrawable, 30);
            } else if (state == 1) {
                drawDrawable(canvas, arcDrawable, 30);
            }
        }
    }

    private void drawDrawable(Canvas canvas, Drawable drawable, int watermark) {
        // Restoring to this count at the end undoes the clip, translation and matrix applied after
        // the save.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        // Bounds are recomputed when the drawable differs from the last one drawn or the view size
        // changed. When two drawables share one pass, each draw recomputes them.
        boolean needReset = (lastDrawable == null || drawable != lastDrawable);
        if (drawBounds == null || needReset) {
            drawBounds = computeDrawBounds(drawable, 0, watermark);
        }
        // The cached bounds exclude padding, so padding is added here to place them in view
        // coordinates.
        canvas.clipRect(drawBounds.left + getPaddingLeft(), drawBounds.top + getPaddingTop(),
            getPaddingLeft() + drawBounds.right, getPaddingTop() + drawBounds.bottom);
        canvas.translate(drawBounds.left + getPaddingLeft(), drawBounds.top + getPaddingTop());
        // The matrix comes from the last computeDrawBounds call, which was for this drawable
        // whenever the cached bounds are reused.
        if (drawMatrix != null) {
            canvas.concat(drawMatrix);
        }
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
        lastDrawable = drawable;
    }

    public void setProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        }
        // For example, progress 25 gives 90 degrees; anything above 100 is held at a full circle.
        float targetAngle = 360f * progress / 100;
        // Cancelling first stops two animators from writing progressAngle at once; the new one
        // starts from the angle the last frame applied.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(progressAngle, targetAngle);
        progressAnimator.setDuration(200);
        progressAnimator.setTarget(this);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                progressAngle = (float) animation.getAnimatedValue();
                arcDrawable.setShape(new ArcShape(270, progressAngle));
                invalidate();
            }
        });
        progressAnimator.start();
    }

    public Rect computeDrawBounds(Drawable drawable, int gravity, int watermark) {
        int dwidth = drawable.getIntrinsicWidth();
        int dheight = drawable.getIntrinsicHeight();
        int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        float targetW, targetH;
        // Example: a 100x50 drawable in a 400x300 area at watermark 50 gives targetW min(100, 600)
        // * 0.5 = 50 and targetH min(50, 200) * 0.5 = 25. The drawable is never enlarged past its
        // intrinsic size.
        if ((dwidth > 0 && dheight > 0)) {
            // If the drawable declares its intrinsic size, use it
            targetW =
                    Math.min(Math.min(vwidth, dwidth), (float) dwidth * vheight / dheight) * watermark / 100;
            targetH =
                    Math.min(Math.min(vheight, dheight), (float) dheight * vwidth / dwidth) * watermark / 100;
            drawable.setBounds(0, 0, dwidth, dheight);
        } else {
            targetW = vwidth * watermark / 100f;
            targetH = vheight * watermark / 100f;
            // We have no intrinsic size: scale the frame size
            drawable.setBounds(0, 0, (int) targetW, (int) targetH);
        }
        // A dimension fits when its intrinsic size is negative or equals the target; a sized
        // drawable below watermark 100 never fits, so it gets a matrix.
        boolean fits = (dwidth < 0 || targetW == dwidth) && (dheight < 0 || targetH == dheight);
        // If the target size differs from the intrinsic size, scale with a matrix
        if (!fits) {
            srcRect.set(0, 0, dwidth, dheight);
            dstRect.set(0, 0, targetW, targetH);
            if (drawMatrix == null) {
                drawMatrix = new Matrix();
            }
            drawMatrix.reset();
            // CENTER keeps the aspect ratio and centers the intrinsic rectangle inside the target
            // rectangle.
            drawMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        } else {
            drawMatrix = null;
        }

        Rect ret = new Rect();
        // Gravity 0 centers, and 1 to 4 pin to the top-left, bottom-left, top-right and
        // bottom-right corners; any other value returns an empty rectangle at the origin.
        switch (gravity) {
            case 0:
                // Continuing the example, truncation gives the rectangle 175,137 to 225,162.
                ret.left = (int) ((vwidth - targetW) / 2f);
                ret.top = (int) ((vheight - targetH) / 2f);
                ret.right = (int) ((targetW + vwidth) / 2f);
                ret.bottom = (int) ((targetH + vheight) / 2f);
                break;
            case 1:
                ret.left = 0;
                ret.top = 0;
                ret.right = (int) targetW;
                ret.bottom = (int) targetH;
                break;
            case 2:
                ret.left = 0;
                ret.top = (int) (vheight - targetH);
                ret.right = (int) targetW;
                ret.bottom = vheight;
                break;
            case 3:
                ret.left = (int) (vwidth - targetW);
                ret.top = 0;
                ret.right = vwidth;
                ret.bottom = (int) targetH;
                break;
            case 4:
                ret.left = (int) (vwidth - targetW);
                ret.top = (int) (vheight - targetH);
                ret.right = vwidth;
                ret.bottom = vheight;
                break;
        }
        return ret;
    }

    public void setWatermark(int progress) {
        this.watermark = progress;
        invalidate();
    }

    public void setLoading(boolean loading) {
        this.waiting = loading;
        invalidate();
    }

    public void setState(int state) {
        Log.a("VideoOverlayView", "VideoOverlayView" + hashCode() + " state change: "
                + this.state + " -> " + state);
        this.state = state;
        // States 0 and -1 stop the animation and zero the angle, so the next setProgress grows
        // from empty rather than from the old sweep.
        if (this.state == 0
                || this.state == -1) {
            if (progressAnimator != null && progressAnimator.isRunning())
                progressAnimator.cancel();
            progressAngle = 0;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces the next draw to recompute bounds and matrix for the new size.
        drawBounds = null;
    }

    /**
     * Scratch rectangles reused by computeDrawBounds so that no RectF is allocated on each draw.
     */
    private RectF srcRect = new RectF(), dstRect = new RectF();
}
