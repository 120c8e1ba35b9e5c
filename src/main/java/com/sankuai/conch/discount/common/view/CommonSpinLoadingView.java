/*
 * Draws a circular loading indicator: a full background ring, plus a colored arc that rotates
 * while spinning is on. Sizes and colors come from XML attributes, with field defaults set in the
 * constructor. onMeasure makes the view square, and onSizeChanged derives the centered drawing
 * rectangles and the stroke paints that onDraw uses. The animation is driven by onDraw itself:
 * each frame advances the angle and calls postInvalidate, so frames keep coming until stopSpinning
 * clears the flag. Every method first asks PatchProxy.isSupport, and when it returns true the call
 * goes to accessDispatch and the rest of the body is skipped.
 */
package com.sankuai.conch.discount.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;

public class CommonSpinLoadingView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int spinColor;// 旋转弧段颜色
    public int bgColor;// 背景圈颜色
    /**
     * Last size given to onSizeChanged; computeBounds compares these to find the smaller side,
     * which becomes the circle's diameter.
     */
    public int viewWidth, viewHeight;
    /**
     * Each offset is the padding on that side plus half of the extra length on the longer axis,
     * which centers the square drawing area.
     */
    public int offsetTop, offsetBottom, offsetLeft, offsetRight;// 视图外的空白
    public float spinWidth ,spinLength;// 旋转弧的圈的粗细,长度
    public float bgWidth;// 背景圈的粗细
    public float spinSpeed;// 旋转的速度
    public float spinAngle;// 当前旋转的角度
    public int delayMillis;// 重绘之间的间隔
    /**
     * When false, onDraw draws only the background ring and stops asking for new frames.
     */
    public boolean spinning;
    public Paint spinPaint, bgPaint;// 画笔
    public RectF spinBounds, bgBounds;// 绘制区域

    /**
     * Defaults are assigned before readAttributes so that every attribute missing from XML falls
     * back to them; spinLength is the arc sweep in degrees and spinSpeed the degrees added per
     * frame.
     */
    public CommonSpinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When isSupport is true the constructor returns before defaults and paints exist, so the
        // dispatched code is then responsible for them.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5ce68e9012f180e36b01988fff44443b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5ce68e9012f180e36b01988fff44443b");
            return;
        }
        spinWidth = 2;
        spinLength = 160;
        bgWidth = 2;
        spinSpeed = 10;
        spinAngle = 0;
        delayMillis = 20;
        spinning = false;
        spinPaint = new Paint();
        bgPaint = new Paint();
        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.CommonSpinLoadingView));
    }

    /**
     * Must run after the defaults are set, because each getter uses the current field value as its
     * fallback.
     */
    private void readAttributes(TypedArray a) {
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, "99d903ee7807c3cfbd195d2df52cbf35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, "99d903ee7807c3cfbd195d2df52cbf35");
            return;
        }
        spinWidth = a.getDimension(R.styleable.CommonSpinLoadingView_spinWidth, spinWidth);
        bgWidth = a.getDimension(R.styleable.CommonSpinLoadingView_bgWidth, bgWidth);
        spinLength = a.getFloat(R.styleable.CommonSpinLoadingView_spinLength, spinLength);
        spinSpeed = a.getFloat(R.styleable.CommonSpinLoadingView_spinSpeed, spinSpeed);
        delayMillis = a.getInteger(R.styleable.CommonSpinLoadingView_delayMillis, delayMillis);
        // A negative interval is replaced by 10, while zero is kept as given.
        delayMillis = delayMillis < 0 ? 10 : delayMillis;

        // When the attribute is absent, the color comes from the app's color resources instead of
        // a field default.
        spinColor = a.getColor(R.styleable.CommonSpinLoadingView_spinColor, getResources().getColor(R.color.conch_common_loading_spin_part_big));
        bgColor = a.getColor(R.styleable.CommonSpinLoadingView_bgColor, getResources().getColor(R.color.conch_common_loading_bg_part_small));
        // The TypedArray must not be read after recycle, so every attribute read has to come
        // before this call.
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "536facd99b78c95465ca5666c56cc033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "536facd99b78c95465ca5666c56cc033");
            return;
        }
        // super runs first so that getMeasuredWidth and getMeasuredHeight hold the size the parent
        // proposed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();

        int usableWidth = w - (pl + pr);
        int usableHeight = h - (pt + pb);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int diameter;
        // If either side is unconstrained, the larger usable side is taken; otherwise the smaller
        // one, so the circle fits, e.g. usable 200 by 120 under EXACTLY gives 120.
        if (hMode == MeasureSpec.UNSPECIFIED || wMode == MeasureSpec.UNSPECIFIED) {
            diameter = Math.max(usableHeight, usableWidth);
        } else {
            diameter = usableHeight > usableWidth ? usableWidth : usableHeight;
        }
        // Padding is added back, so the content area is exactly diameter by diameter.
        setMeasuredDimension(pl + diameter + pr, diameter + pt + pb);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "f17650d7895805b29645aa1e70c09468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "f17650d7895805b29645aa1e70c09468");
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Bounds and paints are built here rather than in onDraw, so they must exist before the
        // first draw; onDraw reads bgBounds directly.
        computeBounds();
        updatePaints();
    }

    private void computeBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0862a726d35c6669697855a094f59a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0862a726d35c6669697855a094f59a7");
            return;
        }
        // Example: a 300 by 200 view with no padding gives a smaller side of 200 and a widthOffset
        // of 100, so offsetLeft and offsetRight are 50 each, and offsetTop and offsetBottom are 0.
        int smallerDimension = Math.min(viewWidth, viewHeight);
        int widthOffset = viewWidth - smallerDimension;
        int heightOffset = viewHeight - smallerDimension;
        offsetTop = getPaddingTop() + heightOffset / 2;
        offsetBottom = getPaddingBottom() + heightOffset / 2;
        offsetLeft = getPaddingLeft() + widthOffset / 2;
        offsetRight = getPaddingRight() + widthOffset / 2;

        int width = getWidth();
        int height = getHeight();
        // Each rectangle is inset by its own stroke width on all sides; in the example above with
        // spinWidth 2, spinBounds runs from x 52 to 248.
        spinBounds = new RectF(offsetLeft + spinWidth, offsetTop + spinWidth, width - offsetRight - spinWidth, height - offsetBottom - spinWidth);
        bgBounds = new RectF(offsetLeft + bgWidth, offsetTop + bgWidth, width - offsetRight - bgWidth, height - offsetBottom - bgWidth);
    }

    /**
     * Colors and widths are copied from the fields at this moment, so changes to those fields show
     * up only after the next size change.
     */
    private void updatePaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8fcccf1a82e34a118059c8022b9df28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8fcccf1a82e34a118059c8022b9df28");
            return;
        }
        spinPaint.setColor(spinColor);
        spinPaint.setAntiAlias(true);
        spinPaint.setStyle(Paint.Style.STROKE);
        spinPaint.setStrokeWidth(spinWidth);

        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(bgWidth);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "12ee7af6f0955ac64fa341dec24a5671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "12ee7af6f0955ac64fa341dec24a5671");
            return;
        }

        super.onDraw(canvas);

        // The background ring is drawn on every frame, whether or not the view is spinning.
        canvas.drawArc(bgBounds, 0, 360, false, bgPaint);
        if(spinning){
            // Canvas angles start at three o'clock and grow clockwise, so subtracting 90 puts the
            // arc's start at twelve o'clock when spinAngle is 0; it then sweeps spinLength
            // degrees.
            canvas.drawArc(spinBounds, spinAngle - 90, spinLength, false, spinPaint);
            // Advancing inside onDraw is what keeps the animation going: each drawn frame requests
            // the next one.
            advanceAngle();
        }
    }


    private void advanceAngle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a11ef8bd690d48c4769f160506a4102", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a11ef8bd690d48c4769f160506a4102");
            return;
        }
        // With speed 10, 350 becomes 360, which is not above 360 and so is kept; the next frame
        // gives 370, which resets to 0.
        spinAngle += spinSpeed;
        if (spinAngle > 360) {
            spinAngle = 0;
        }
        // postInvalidate can be called from any thread and schedules another onDraw.
        postInvalidate();
    }


    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "757274b201e3923c07a4c762a9941d7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "757274b201e3923c07a4c762a9941d7d");
            return;
        }

        // The view is made visible first, so the frame requested by startSpinning can actually be
        // drawn.
        setVisibility(VISIBLE);
        startSpinning();
    }

    private void startSpinning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98cf3a42f661bd718e67e7304d138020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98cf3a42f661bd718e67e7304d138020");
            return;
        }
        spinning = true;
        // Only the first frame is requested here; onDraw keeps requesting frames while spinning
        // stays true.
        postInvalidate();
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df15c736309b1ba381877968be600a84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df15c736309b1ba381877968be600a84");
            return;
        }
        
        setVisibility(GONE);
        stopSpinning();
    }


    private void stopSpinning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "714ea73ef15372cebca0fb4a583e9c18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "714ea73ef15372cebca0fb4a583e9c18");
            return;
        }
        spinning = false;
        // The angle is reset so that the next show starts the arc at twelve o'clock.
        spinAngle = 0;
        // Redrawing removes the arc and leaves only the background ring.
        postInvalidate();
    }
}
