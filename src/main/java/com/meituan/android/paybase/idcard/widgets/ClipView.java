package com.meituan.android.paybase.idcard.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The capture screen's frame over the camera preview: it darkens the picture outside the card's
 * frame (the middle of the view, at the card's 85.6 : 54 sides) and writes the tip under it.
 */
public class ClipView extends View {
    private static final float CARD_RATIO = 85.6f / 54f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tip;
    private int tipColor;

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTip(String text, int textSize, int color) {
        tip = text;
        tipColor = color;
        paint.setTextSize(textSize);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float frameWidth = width * 0.85f;
        float frameHeight = frameWidth / CARD_RATIO;
        float left = (width - frameWidth) / 2;
        float top = (height - frameHeight) / 2;
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top + frameHeight, width, height, paint);
        canvas.drawRect(0, top, left, top + frameHeight, paint);
        canvas.drawRect(left + frameWidth, top, width, top + frameHeight, paint);
        if (tip != null) {
            paint.setColor(tipColor);
            canvas.drawText(tip, width / 2f, top + frameHeight + paint.getTextSize() * 2, paint);
        }
    }
}
