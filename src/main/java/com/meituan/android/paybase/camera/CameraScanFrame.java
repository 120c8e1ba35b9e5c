package com.meituan.android.paybase.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The frame that a card is held in while the camera scans it, with a line sweeping down the frame
 * until the scan stops. The frame's bottom leaves the given share of the view's height free for
 * the tips below it.
 */
public class CameraScanFrame extends View {
    private final Rect frame;
    private final float bottomShare;
    private final Paint paint = new Paint();
    private final ValueAnimator sweep = ValueAnimator.ofFloat(0f, 1f);
    private float line;

    public CameraScanFrame(Context context, Rect frame, float bottomShare) {
        super(context);
        this.frame = frame;
        this.bottomShare = bottomShare;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        sweep.setDuration(2000);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.addUpdateListener(animation -> {
            line = (float) animation.getAnimatedValue();
            invalidate();
        });
        sweep.start();
    }

    public void stopAnimation() {
        sweep.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null) {
            return;
        }
        int bottom = Math.min(frame.bottom, (int) (getHeight() * (1 - bottomShare)));
        canvas.drawRect(frame.left, frame.top, frame.right, bottom, paint);
        if (sweep.isRunning()) {
            float y = frame.top + (bottom - frame.top) * line;
            canvas.drawLine(frame.left, y, frame.right, y, paint);
        }
    }
}
