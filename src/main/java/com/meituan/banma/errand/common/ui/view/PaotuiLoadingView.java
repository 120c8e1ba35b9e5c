/*
 * Draws a spinner of evenly spaced radial spokes whose opacities cycle, driven by a ValueAnimator.
 * initAttributes reads the spoke color, width, length and count from XML attributes and builds the
 * paint and the animator. onFinishInflate configures and starts the animator, and each update
 * writes progress and invalidates so that onDraw repaints with shifted alphas. onMeasure sets the
 * size and the center that onDraw rotates around. Detaching cancels a running animation and
 * attaching starts it again, unless stopAnimation was called in between.
 */
package com.meituan.banma.errand.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.meituan.banma.errand.common.R;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaotuiLoadingView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Opaque white, used when no segment color attribute is given.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#ffffffff");
    public static final String TAG = "PaotuiLoadingView";
    public ValueAnimator animator;
    public int centerX;
    public int centerY;
    public int height;
    public Paint paint;
    /**
     * Current integer step of the animation, from segmentCount down to 1; it offsets which spoke
     * is brightest.
     */
    public int progress;
    public int segmentColor;
    public int segmentCount;
    public int segmentLength;
    public int segmentWidth;
    public int width;
    /**
     * Set only when detaching cancelled a started animator; it tells onAttachedToWindow to start
     * it again.
     */
    private boolean resumeOnAttach;

    /**
     * Static setter used by the animator's update listener; it returns the value it stored.
     */
    public static int setProgress(PaotuiLoadingView paotuiLoadingView, int progress) {
        paotuiLoadingView.progress = progress;
        return progress;
    }

    public PaotuiLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10743657)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10743657);
            return;
        }
        // Fallbacks set before initAttributes, which overwrites all of them except progress with
        // attribute values or dp defaults.
        this.progress = 1;
        this.segmentCount = 12;
        this.segmentWidth = 2;
        this.segmentColor = DEFAULT_COLOR;
        this.segmentLength = 10;
        initAttributes(context, attributeSet);
    }

    public PaotuiLoadingView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9662579)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9662579);
        }
    }

    public PaotuiLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1512286)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1512286);
        }
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13711776)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13711776);
            return;
        }
        // Attributes missing from the XML fall back to 2dp width, 10dp length and 12 spokes; the
        // typed array is recycled once all four are read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PaotuiLoadingView);
        this.segmentColor = obtainStyledAttributes.getColor(R.styleable.PaotuiLoadingView_segment_color, DEFAULT_COLOR);
        this.segmentWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.PaotuiLoadingView_segment_width, UIUtil.dpToPx(2.0f));
        this.segmentLength = obtainStyledAttributes.getDimensionPixelSize(R.styleable.PaotuiLoadingView_segment_length, UIUtil.dpToPx(10.0f));
        this.segmentCount = obtainStyledAttributes.getInteger(R.styleable.PaotuiLoadingView_segment_size, 12);
        obtainStyledAttributes.recycle();
        // Animates a float from segmentCount down to 1.0, for example 12 to 1 with the default
        // count.
        this.animator = ValueAnimator.ofFloat(new float[]{(float) this.segmentCount, 1.0f});
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Stroke style with segmentWidth as stroke width makes each drawLine a spoke that many
        // pixels thick.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.segmentColor);
        this.paint.setStrokeWidth((float) this.segmentWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2800965)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2800965);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST (wrap_content) gets a fixed 40dp; EXACTLY and UNSPECIFIED take the spec size
        // as given.
        if (widthMode == MeasureSpec.AT_MOST) {
            this.width = UIUtil.dpToPx(40.0f);
        } else {
            this.width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            this.height = UIUtil.dpToPx(40.0f);
        } else {
            this.height = MeasureSpec.getSize(heightMeasureSpec);
        }
        // The center is the pivot onDraw rotates around; for example, an exact width of 120 px
        // gives centerX 60.
        this.centerX = this.width / 2;
        this.centerY = this.height / 2;
        setMeasuredDimension(this.width, this.height);
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14090252)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14090252);
            return;
        }
        super.onFinishInflate();
        // The animator is null here only when initAttributes did not run, so it is built here from
        // segmentCount.
        if (this.animator == null) {
            this.animator = ValueAnimator.ofFloat(new float[]{(float) this.segmentCount, 1.0f});
        }
        // One full countdown per second, repeated without end.
        this.animator.setDuration(1000);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setRepeatMode(ValueAnimator.RESTART);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated float is truncated. With 12 spokes over 1000 ms, each range such as
                // [11, 12) maps to 11, so progress steps 11, 10, …, 1 for about 91 ms each, and 12
                // appears only at the very start.
                PaotuiLoadingView.setProgress(PaotuiLoadingView.this, (int) ((Float) valueAnimator.getAnimatedValue()).floatValue());
                // invalidate makes onDraw repaint with the new progress.
                PaotuiLoadingView.this.invalidate();
            }
        });
        this.animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1514707)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1514707);
            return;
        }
        super.onDraw(canvas);
        int i = 0;
        while (true) {
            int count = this.segmentCount;
            if (i < count) {
                // Alpha for spoke i is ((progress + i + 1) mod count) * 255 / count. With count 12
                // and progress 1: i=0 gives 2*255/12 = 42, i=9 gives 11*255/12 = 233 (brightest),
                // and i=10 gives 0 (invisible). Each drop of progress by one moves the brightest
                // spoke to the next index.
                this.paint.setAlpha(((this.progress + i + 1) % count) * 255 / count);
                // Each spoke runs straight up from segmentLength to 2 * segmentLength pixels above
                // the center, leaving a hollow middle of radius segmentLength.
                canvas.drawLine((float) this.centerX, (float) (this.centerY - this.segmentLength), (float) this.centerX, (float) (this.centerY - (this.segmentLength * 2)), this.paint);
                // Rotating by 360/count about the center places the next spoke; after count turns
                // the canvas is back where it began, for example 12 turns of 30 degrees.
                canvas.rotate(360.0f / ((float) this.segmentCount), (float) this.centerX, (float) this.centerY);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts only an animation that detaching cancelled; the flag is cleared first, so one
        // attach restarts it once.
        if (this.resumeOnAttach && this.animator != null) {
            this.resumeOnAttach = false;
            this.animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Only a started animator is cancelled and marked for resume, so a stopped spinner stays
        // stopped after it is attached again.
        if (this.animator != null && this.animator.isStarted()) {
            this.animator.cancel();
            this.resumeOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    public void stopAnimation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5677570)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5677570);
            return;
        }
        // A stop asked for while detached must not be undone by the next attach.
        this.resumeOnAttach = false;
        ValueAnimator valueAnimator = this.animator;
        // Null only when neither initAttributes nor onFinishInflate has built the animator.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
