package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** A link in the agreements line: its colour, underlined or not; the screen says what a click opens. */
public abstract class AgreementClickSpan extends ClickableSpan {
    public final Context context;
    public final int color;
    public final boolean underline;

    public AgreementClickSpan(Context context, int color, boolean underline) {
        this.context = context;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(underline);
    }
}
