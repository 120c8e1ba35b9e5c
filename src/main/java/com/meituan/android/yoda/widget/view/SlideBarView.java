/*
 * Draws a list of letters in equal-height rows that fill the view's height, and reports the letter
 * under each touch. onDraw and onTouchEvent both divide the height by the list size, so a touch
 * selects the letter drawn in that row. setData replaces the list and redraws.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.yoda.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The index bar of a list: its letters from top to bottom; touching one selects it.
 */
public class SlideBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> letters = new ArrayList<>();
    private OnLetterSelectedListener listener;

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(Utils.sp2px(12f));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        // The baseline sits 0.7 of a row down. With a height of 260 and 26 letters each row is 10
        // px, so the first letter is drawn at y 7 and the last at y 257.
        float row = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, row * (i + 0.7f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty() || getHeight() == 0) {
            return false;
        }
        // A y of 55 on a 260 px bar of 26 letters gives floor(5.5) = 5, the sixth letter. A y
        // above or below the bar gives an index outside the list and selects nothing.
        int index = (int) Math.floor(event.getY() * letters.size() / getHeight());
        if (index >= 0 && index < letters.size() && listener != null) {
            listener.onLetterSelected(letters.get(index));
        }
        return true;
    }
}
