/*
 * Draws one circle in the middle of the view, a ring or a filled disc in the chosen colour. Both
 * setters store their value and invalidate, and onDraw sets the paint's colour and style from the
 * current state on every pass.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.yoda.util.Utils;

/**
 * A round check mark: a ring, filled in its colour when checked.
 */
public class RoundCheckBox extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private int color = Color.BLACK;

    public RoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(Utils.dp2px(1f));
    }

    public RoundCheckBox setCheckState(boolean checked) {
        this.checked = checked;
        invalidate();
        return this;
    }

    public RoundCheckBox setCheckedState(boolean checked) {
        // Delegates to setCheckState, so both names behave the same.
        return setCheckState(checked);
    }

    public RoundCheckBox setCheckColor(int color) {
        this.color = color;
        invalidate();
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        // Subtracting the whole stroke width keeps the ring inside the view. With a 40x40 view and
        // a 2px stroke the radius is 18.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
