/*
 * Draws animated paths into an offscreen square bitmap and copies that bitmap onto the view on
 * every frame. An infinitely repeating ValueAnimator does nothing but call invalidate, so it only
 * acts as a redraw clock. The FlashPayPathDrawController draws the frame content into bitmapCanvas
 * from onDraw. Each start method starts the clock if it is idle and then calls one controller
 * method, while stopAnimation only cancels the clock. The bitmap is sized to the shorter side of
 * the view on each layout, rebuilt in onDraw if it is missing or recycled, and recycled on detach.
 */
package com.meituan.android.cashier.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.base.utils.FlashPayPathDrawController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingAnimView extends View {
    /**
     * Every method below first calls PatchProxy.isSupport with this field. When that returns true,
     * the call goes to PatchProxy.accessDispatch and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RectF clipRect;
    public RectF bitmapRect;
    /**
     * Side length in pixels of the square bitmap, set by updateBitmap to the smaller of the view's
     * width and height.
     */
    public float size;
    public Paint fillPaint;
    public Paint clearPaint;
    /**
     * Created once in initPaints and pointed at each new bitmap by updateBitmap. onDraw and the
     * controller draw into this canvas, never straight onto the screen canvas.
     */
    public Canvas bitmapCanvas;
    public Bitmap bitmap;
    public FlashPayPathDrawController pathDrawController;
    public ValueAnimator animator;
    public float strokeWidth;

    public LoadingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7cbbb3829e8059ce41c36693bb1fb784", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7cbbb3829e8059ce41c36693bb1fb784");
            return;
        }
        strokeWidth = 4.0F;
        // getDimension returns the resource dimension in pixels, so the 4.0F is replaced here
        // before any paint reads strokeWidth.
        strokeWidth = context.getResources().getDimension(R.dimen.cashier__flash_pay_loading_width);
        // initPaints reads strokeWidth, so it must run after the line above. It also creates
        // bitmapCanvas, which updateBitmap needs before the first layout.
        initViews();
        initPaints();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c505cebf94dc8a3d5e85a2df5acbc1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c505cebf94dc8a3d5e85a2df5acbc1e");
            return;
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(getResources().getColor(R.color.cashier__transparent));
        clipRect = new RectF();
        bitmapRect = new RectF();
        // The animated value is never read, and each update only calls invalidate. With the
        // infinite repeat, this redraws the view every animation frame until cancel is called.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "d2676ff76cee469e065482538164cf7c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "d2676ff76cee469e065482538164cf7c");
                    return;
                }
                invalidate();
            }
        });
        pathDrawController = new FlashPayPathDrawController(this);
    }

    /**
     * Example: a 300x200 view gives size 200 and a 200x200 bitmap. onDraw copies it at (0,0), so
     * it covers the left 200 pixels and leaves the rest of the view transparent. Callers make sure
     * both dimensions are nonzero first.
     */
    private void updateBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8ea76d360663f571e571d76a2bcc0aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8ea76d360663f571e571d76a2bcc0aa");
            return;
        }
        size = (getWidth() < getHeight() ? getWidth() : getHeight());
        clipRect.set(0, 0, size, size);
        bitmapRect.set(0, 0, (int) size, (int) size);
        bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        bitmapCanvas.setBitmap(bitmap);
    }

    private void initPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35d4ede26d2bc313c251e7ac410aa6cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35d4ede26d2bc313c251e7ac410aa6cf");
            return;
        }
        bitmapCanvas = new Canvas();
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.cashier__flash_pay_loading));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setAntiAlias(true);

        // Paint that clears the offscreen bitmap before each frame
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setStrokeWidth(strokeWidth);
        clearPaint.setColor(getResources().getColor(R.color.cashier__transparent));
        // With CLEAR mode, every pixel under the drawn shape becomes fully transparent whatever
        // the paint color is. That is how onDraw wipes the previous frame.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "3ce9659774347088c139e2ba5d8efbf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "3ce9659774347088c139e2ba5d8efbf4");
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, false, "47c99527035aeaf1534c84938c3263bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, false, "47c99527035aeaf1534c84938c3263bb");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // This runs on every layout pass, so each resize gets a freshly sized bitmap. Zero sizes
        // are skipped because Bitmap.createBitmap throws for a zero width or height.
        if (getWidth() != 0 && getHeight() != 0) {
            updateBitmap();
        }
    }

    /**
     * The isRunning guard means repeated calls never restart the clock, but the controller call
     * below runs every time. The four start methods differ only in which controller method they
     * call.
     */
    public void startFlashAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ed9e0841a90c70469a525991dc5b509", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ed9e0841a90c70469a525991dc5b509");
            return;
        }
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
        if (pathDrawController != null) {
            pathDrawController.setupPaths();
        }
    }

    public void startFlowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02950783aa01031f0b9d1e2e70a4697c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02950783aa01031f0b9d1e2e70a4697c");
            return;
        }
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
        if (pathDrawController != null) {
            pathDrawController.playThenBuildSuccess();
        }
    }

    public void startSweepAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76ca57e6c1d112feb6ad8b1033933d9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76ca57e6c1d112feb6ad8b1033933d9f");
            return;
        }
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
        if (pathDrawController != null) {
            pathDrawController.playFailure();
        }
    }

    public void startPulseAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cad33c80bb12fd385ec62595c04d227b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cad33c80bb12fd385ec62595c04d227b");
            return;
        }
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
        if (pathDrawController != null) {
            pathDrawController.playSuccess();
        }
    }

    /**
     * Only the clock is cancelled; the controller is not called. Nothing invalidates the view
     * afterwards, so the last drawn frame stays on screen until something else redraws it.
     */
    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6acce1f2fc7abdbd7ac0f298c4a54d38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6acce1f2fc7abdbd7ac0f298c4a54d38");
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "ce394fbab99871f108e61afd097ab879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "ce394fbab99871f108e61afd097ab879");
            return;
        }
        // Order matters: clear the bitmap, draw the paths, then copy it to the screen. Without the
        // clear, every frame would pile onto the previous one. A missing or recycled bitmap is
        // rebuilt here when the view has nonzero width and height; otherwise nothing is drawn.
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            updateBitmap();
        }
        bitmapCanvas.drawRect(bitmapRect, clearPaint);
        if (pathDrawController != null) {
            // The controller draws into the offscreen canvas, so its output is limited to the
            // square bitmap.
            pathDrawController.drawPaths(bitmapCanvas);
        }
        // fillPaint is used here only to copy the finished frame to the top-left corner of the
        // view.
        canvas.drawBitmap(bitmap, 0, 0, fillPaint);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e8b83056f12203d70ea77029db6d673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e8b83056f12203d70ea77029db6d673");
            return;
        }
        // Cancelling first stops the clock's invalidate calls before the bitmap is recycled. If
        // the view is drawn again later, onDraw sees the recycled bitmap and builds a new one.
        stopAnimation();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        super.onDetachedFromWindow();
    }
}
