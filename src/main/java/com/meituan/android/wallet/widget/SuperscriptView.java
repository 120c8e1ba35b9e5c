/*
 * Draws a diagonal band across the top-left corner of a square view and writes a short label along
 * it, turned by 45 degrees. The constructor reads the label, colours and text size from XML
 * attributes once, onMeasure forces the view square, and onDraw rebuilds the band and places the
 * text from the current height on every pass. setText is the only member that both changes state
 * and asks for a redraw; direct writes to the public fields show up only after something else
 * invalidates the view.
 */
package com.meituan.android.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.library.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SuperscriptView extends View {
    /**
     * Checked at the top of every method below: when PatchProxy reports support for that method,
     * accessDispatch handles the call and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String text;
    public Paint textPaint;
    public Paint bgPaint;
    public int textColor;
    public int bgColor;
    public float textSize;

    public Path trianglePath;

    public SuperscriptView(Context context) {
        this(context, null);
        // This check runs only after the two-argument constructor has done all the setup, so
        // dispatching here cannot skip the attribute reading.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d9fc5e67a7aedaa2ca9d201ad5ae8d12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d9fc5e67a7aedaa2ca9d201ad5ae8d12");
            return;
        }
    }

    public SuperscriptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2064f6416fd9abff15903ea87a234d4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2064f6416fd9abff15903ea87a234d4b");
            return;
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePath = new Path();
        // With attrs null (from the one-argument constructor) every lookup falls back to its
        // default, and text stays null, so nothing is drawn until setText is called.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.wallet__SuperscriptView);
        text = ta.getString(R.styleable.wallet__SuperscriptView_wallet_text);
        textColor = ta.getColor(R.styleable.wallet__SuperscriptView_wallet_text_color, Color.parseColor("#FFFFFF"));
        bgColor = ta.getColor(R.styleable.wallet__SuperscriptView_wallet_bg_color, Color.parseColor("#F84048"));
        // The default of 9sp is rounded to whole pixels by spToPx; at a scaledDensity of 3 it
        // becomes 27.
        textSize = ta.getDimension(R.styleable.wallet__SuperscriptView_wallet_text_size, spToPx(9));
        ta.recycle();
        //设置文字居中
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "df19e803fd9a43e02c950b03508b553e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "df19e803fd9a43e02c950b03508b553e");
            return;
        }
        // A null or empty label skips the background as well, so the view draws nothing at all.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The paints are set from the fields on every draw, so new field values apply on the next
        // redraw.
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        bgPaint.setColor(bgColor);
        //画角标背景
        trianglePath.reset();
        // Half the height, used for both axes because onMeasure makes the view square; for a
        // height of 100 this is 50.
        float halfWidth = getHeight() / 2.0f;
        // The path runs (0,50), (0,100), (100,0), (50,0), giving a band between the lines x+y=50
        // and x+y=100 that cuts off the corner.
        trianglePath.moveTo(0, halfWidth);
        trianglePath.lineTo(0, halfWidth * 2);
        trianglePath.lineTo(halfWidth * 2, 0);
        trianglePath.lineTo(halfWidth, 0);
        trianglePath.close();
        canvas.drawPath(trianglePath, bgPaint);

        //旋转文字
        canvas.save();
        // The pivot (50,50) lies on the outer edge x+y=100, so after the turn that edge is
        // horizontal through the pivot.
        canvas.rotate(-45, halfWidth, halfWidth);
        // Equals halfWidth times the square root of 2, 70.71 for a height of 100; half of it,
        // 35.36, is the band's thickness measured across the diagonal.
        float b = (float) Math.sqrt(Math.pow(halfWidth * 2, 2) / 2.0d);
        //设置文字的 baseline
        float textOffset = (b / 2 - (textPaint.descent() - textPaint.ascent())) / 2 + spToPx(1.5f);
        // With a text height of 12 the offset is (35.36 - 12) / 2 = 11.68 plus 1.5sp (5 px at a
        // scaledDensity of 3), so the baseline sits at 33.32, inside the band; Align.CENTER
        // centres the text on x = 50.
        canvas.drawText(text, halfWidth, halfWidth - textOffset, textPaint);
        // Undoes the rotation so that later drawing on this canvas is not turned.
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "1c65686d297a5b9076bdfb69646ce0a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "1c65686d297a5b9076bdfb69646ce0a6");
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The result from super.onMeasure is overwritten: a 60 by 40 spec gives 40 by 40, and a
        // spec size of 0 in either direction gives an empty view.
        int min = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(min, min);
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "69efa1d1fa8a6665a51fb2a419c237ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "69efa1d1fa8a6665a51fb2a419c237ce");
            return;
        }
        this.text = text;
        // Redraws with the new label; the measured size does not depend on the text, so no new
        // layout is requested.
        invalidate();
    }

    private int spToPx(float sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, "250e737f9a0daf8e9b5e46f6de3e9256", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, "250e737f9a0daf8e9b5e46f6de3e9256");
        }
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds halves up for positive input, e.g. 1.5sp at density
        // 3 gives 4.5 + 0.5 = 5.
        return (int) (sp * scaledDensity + 0.5f);
    }
}
