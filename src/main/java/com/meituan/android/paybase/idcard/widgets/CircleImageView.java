package com.meituan.android.paybase.idcard.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image on a filled circle of the given colour (0 draws no circle): the ID-card flow's step
 * marks and the album's check marks.
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleColor;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCicleColor(int color) {
        circleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleColor != 0) {
            paint.setColor(circleColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
        super.onDraw(canvas);
    }
}
