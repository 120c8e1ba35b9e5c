/*
 * Applies one fixed Typeface to a span of text, for amounts shown with a dedicated font. Both
 * framework callbacks, for drawing and for measuring, route to applyTypeface, so the widths
 * computed during layout match the glyphs that are drawn. When the surrounding text is bold or
 * italic but the given typeface is not, applyTypeface fakes the missing style on the paint.
 */
package com.meituan.android.pay.base;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CashTypefaceSpan extends MetricAffectingSpan {

    public static ChangeQuickRedirect patchRedirect;
    private Typeface typeface;

    public CashTypefaceSpan(Typeface type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, patchRedirect, false, "20e8f85f3aa2e2eb64a35f724ce137f5", 4611686018427387904L, new Class[]{Typeface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, patchRedirect, false, "20e8f85f3aa2e2eb64a35f724ce137f5", new Class[]{Typeface.class}, Void.TYPE);
            return;
        }
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        if (PatchProxy.isSupport(new Object[]{tp}, this, patchRedirect, false, "13f74e5deeacd184b6f0e8e715c623ea", 4611686018427387904L, new Class[]{TextPaint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tp}, this, patchRedirect, false, "13f74e5deeacd184b6f0e8e715c623ea", new Class[]{TextPaint.class}, Void.TYPE);
            return;
        }
        applyTypeface(tp);
    }

    /**
     * Measurement must use the same typeface as drawing; otherwise line breaking would be based on
     * the wrong glyph widths.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        if (PatchProxy.isSupport(new Object[]{paint}, this, patchRedirect, false, "5309965d928e1c3acc3bf0c54be916b2", 4611686018427387904L, new Class[]{TextPaint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paint}, this, patchRedirect, false, "5309965d928e1c3acc3bf0c54be916b2", new Class[]{TextPaint.class}, Void.TYPE);
            return;
        }
        applyTypeface(paint);
    }

    /**
     * Mutates the paint it is given, which the text framework supplies for this span only.
     */
    private void applyTypeface(Paint paint) {
        if (PatchProxy.isSupport(new Object[]{paint}, this, patchRedirect, false, "d3a9f43dea9bb1f056492d5296f3dfed", 4611686018427387904L, new Class[]{Paint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paint}, this, patchRedirect, false, "d3a9f43dea9bb1f056492d5296f3dfed", new Class[]{Paint.class}, Void.TYPE);
            return;
        }
        int oldStyle;

        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as style 0, so nothing is faked.
        oldStyle = old != null ? old.getStyle() : 0;

        // styles the old typeface had but the new one lacks are faked on the paint
        int fake = oldStyle & ~typeface.getStyle();

        // Worked case: old style BOLD_ITALIC (3) with a plain typeface (0) gives fake 3, so both
        // bold and skew are faked; with a bold typeface (1), fake is 3 & ~1 = 2, so only italic is
        // faked.
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative horizontal skew leans the glyphs to the right, imitating italic.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
