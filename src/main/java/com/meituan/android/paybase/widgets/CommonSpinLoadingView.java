/*
 * Draws a circular loading indicator: a full background ring plus a fixed-length arc that rotates
 * while the spinning flag is set. XML attributes are read once in the constructor into stroke
 * widths, arc length, speed and colors. onMeasure forces a square size, onSizeChanged derives the
 * two ring rectangles and sets up both paints, and onDraw paints the ring and, when spinning, the
 * arc, then advances the angle and posts another redraw so frames keep coming. show/hide and
 * startSpin/stopSpin pair visibility with that flag. Each method first offers the call to
 * PatchProxy and skips its own body when the call is dispatched there.
 */
package com.meituan.android.paybase.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.paybase.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public class CommonSpinLoadingView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int viewWidth;
    public int viewHeight;

    /**
     * Insets of the ring from each view edge in pixels: padding plus half the slack left after
     * centering a square on the shorter side; arcBottom and arcRight are measured inward from the
     * bottom and right edges, not as coordinates.
     */
    public int arcTop;
    public int arcBottom;
    public int arcLeft;
    public int arcRight;

    private static final float DEFAULT_SPIN_STROKE_WIDTH = 2f;
    private static final float DEFAULT_SPIN_LENGTH = 160f;
    private static final float DEFAULT_BG_STROKE_WIDTH = 2f;

    /**
     * Degrees added to spinAngle per drawn frame, so at the default one turn takes about 36
     * frames.
     */
    private static final float DEFAULT_SPIN_SPEED = 10f;

    public int spinColor;

    public int bgColor;

    public RectF spinRect;
    public RectF bgRect;

    public float spinStrokeWidth;
    public float spinLength;
    public float bgStrokeWidth;
    public float spinSpeed;
    /**
     * Current rotation in degrees; advanceSpin resets it to 0 once it passes 360.
     */
    public float spinAngle;
    public int delayMillis;
    public boolean spinning;

    public Paint spinPaint;
    public Paint bgPaint;

    /**
     * Each getter falls back to the field's current value, so the constructor must assign defaults
     * before calling this; the array is recycled at the end and must not be read afterwards.
     */
    private void readAttributes(TypedArray attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, "24bb4d6d1de712bfd1b2c595268cd30e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, "24bb4d6d1de712bfd1b2c595268cd30e");
            return;
        }
        spinStrokeWidth = attrs.getDimension(R.styleable.paybase__CommonSpinLoadingView_spinWidth, spinStrokeWidth);
        bgStrokeWidth = attrs.getDimension(R.styleable.paybase__CommonSpinLoadingView_bgWidth, bgStrokeWidth);
        spinLength = attrs.getFloat(R.styleable.paybase__CommonSpinLoadingView_spinLength, spinLength);
        spinSpeed = attrs.getFloat(R.styleable.paybase__CommonSpinLoadingView_spinSpeed, spinSpeed);
        delayMillis = attrs.getInteger(R.styleable.paybase__CommonSpinLoadingView_delayMillis, delayMillis);
        // A negative delay from XML becomes 10, not the constructor default of 20.
        if (delayMillis < 0) {
            delayMillis = 10;
        }

        // Colors have no field default; when the attribute is absent they come from the library's
        // base green and background color resources.
        spinColor = attrs.getColor(R.styleable.paybase__CommonSpinLoadingView_spinColor, getResources().getColor(R.color.paybase__base_green));
        bgColor = attrs.getColor(R.styleable.paybase__CommonSpinLoadingView_bgColor, getResources().getColor(R.color.paybase__background_color));

        attrs.recycle();
    }

    /**
     * Only the XML-inflation constructor exists; defaults are assigned before readAttributes so
     * that absent attributes keep them.
     */
    public CommonSpinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f2289e154e51e6150376f0b920a2b1de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f2289e154e51e6150376f0b920a2b1de");
            return;
        }
        spinStrokeWidth = DEFAULT_SPIN_STROKE_WIDTH;
        spinLength = DEFAULT_SPIN_LENGTH;
        bgStrokeWidth = DEFAULT_BG_STROKE_WIDTH;
        spinSpeed = DEFAULT_SPIN_SPEED;
        spinAngle = 0;
        delayMillis = 20;
        spinning = false;
        spinPaint = new Paint();
        bgPaint = new Paint();
        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.paybase__CommonSpinLoadingView));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "628289f881205052163ee83ad2a10a91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "628289f881205052163ee83ad2a10a91");
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These already reflect the parent's constraints through super.onMeasure; padding is then
        // removed so the square is sized on the content area only.
        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();

        final int paddedWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        final int paddedHeight = measuredHeight - getPaddingTop() - getPaddingBottom();

//        inside a ListView can be UNSPECIFIED
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int diameter;

//        UNSPECIFIED ---> 0
        if (heightMode == 0 || widthMode == 0) {
            // With an unbounded side the larger padded side is used, e.g. padded 180x100 gives a
            // diameter of 180 and a 200x200 view with 10 px padding.
            diameter = Math.max(paddedHeight, paddedWidth);
        } else {
            // Otherwise the smaller side keeps the square within both bounds: measured 200x120
            // with 10 px padding on every side gives padded 180x100, diameter 100, and a final
            // 120x120.
            diameter = paddedWidth > paddedHeight ? paddedHeight : paddedWidth;
        }
        setMeasuredDimension(diameter + getPaddingLeft() + getPaddingRight(), diameter + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "baa64bc49fb00aa7739a88bbaac7fd17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "baa64bc49fb00aa7739a88bbaac7fd17");
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Rectangles and paints are rebuilt on every size change, and onDraw reads both
        // rectangles.
        computeArcBounds();
        updatePaints();
    }

    private void computeArcBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c96bfcb64bd6e40395efe480874a336", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c96bfcb64bd6e40395efe480874a336");
            return;
        }
        // Uses the full size including padding, so a 200x120 view with no padding gives diameter
        // 120 and xOffset 80, hence arcLeft and arcRight of 40 each and a centered 120x120 square.
        final int diameter = Math.min(viewWidth, viewHeight);

        final int xOffset = viewWidth - diameter;
        final int yOffset = viewHeight - diameter;

        arcTop = getPaddingTop() + yOffset / 2;
        arcBottom = getPaddingBottom() + yOffset / 2;

        arcLeft = getPaddingLeft() + xOffset / 2;
        arcRight = getPaddingRight() + xOffset / 2;

        int width = getWidth();
        int height = getHeight();

        // Each rectangle is shrunk by its own stroke width so the stroke, which is centered on the
        // path, stays inside the square; with stroke 2 the example above gives spinRect (42, 2,
        // 158, 118).
        spinRect = new RectF(arcLeft + spinStrokeWidth, arcTop + spinStrokeWidth,
                width - arcRight - spinStrokeWidth,
                height - arcBottom - spinStrokeWidth);

        bgRect = new RectF(arcLeft + bgStrokeWidth, arcTop + bgStrokeWidth,
                width - arcRight - bgStrokeWidth,
                height - arcBottom - bgStrokeWidth);
    }

    /**
     * The two Paint objects are reused, so this re-applies colors and widths read from XML to
     * them.
     */
    private void updatePaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b71fc9570ee0a86eb1015cc895cedbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b71fc9570ee0a86eb1015cc895cedbc");
            return;
        }
        spinPaint.setColor(spinColor);
        spinPaint.setAntiAlias(true);
        spinPaint.setStyle(Paint.Style.STROKE);
        spinPaint.setStrokeWidth(spinStrokeWidth);

        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(bgStrokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "fb11469ecc3cd51c957b374b9c6f82d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "fb11469ecc3cd51c957b374b9c6f82d7");
            return;
        }
        super.onDraw(canvas);
        // The background ring is drawn on every frame, spinning or not.
        canvas.drawArc(bgRect, 0, 360, false, bgPaint);

        if (spinning) {
            // Canvas angles start at three o'clock and grow clockwise, so subtracting 90 starts
            // the arc at twelve o'clock; spinLength is the sweep, 160 degrees by default.
            canvas.drawArc(spinRect, spinAngle - 90, spinLength, false, spinPaint);
            // Advancing here chains frames: each draw posts the next redraw, and the loop ends
            // only when spinning is cleared.
            advanceSpin();
        }
    }

    private void advanceSpin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1d6a91114e6095c304dba2a90840365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1d6a91114e6095c304dba2a90840365");
            return;
        }
        spinAngle += spinSpeed;
        // With speed 10 the angle climbs 0, 10, ... 360, then 370 trips this check and it restarts
        // at 0.
        if (spinAngle > 360) {
            spinAngle = 0;
        }
        // postInvalidate may be called from any thread, not only the UI thread.
        postInvalidate();
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dec3722282e745c035f5a666e0f3c88a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dec3722282e745c035f5a666e0f3c88a");
            return;
        }
        setVisibility(VISIBLE);
        startSpin();
    }

    public void startSpin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c22aeb13016664dbffea293767803fa2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c22aeb13016664dbffea293767803fa2");
            return;
        }
        spinning = true;
        // One redraw request is enough to start; onDraw keeps posting further frames while
        // spinning stays true.
        postInvalidate();
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f11b62ae2e7eca7fbdefe0e34ff41a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f11b62ae2e7eca7fbdefe0e34ff41a1");
            return;
        }
        // Going through stopSpin also ends the redraw chain, so a hidden view does not keep
        // drawing frames.
        setVisibility(GONE);
        stopSpin();
    }

    public void stopSpin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd02d74c1ae8c10808123a5cf5cd72d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd02d74c1ae8c10808123a5cf5cd72d5");
            return;
        }
        spinning = false;
        // Resetting the angle makes the next start begin at twelve o'clock, and the single redraw
        // erases the arc, leaving only the ring.
        spinAngle = 0;
        postInvalidate();
    }

}
