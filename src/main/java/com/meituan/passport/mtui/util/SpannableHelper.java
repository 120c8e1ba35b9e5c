/*
 * Removes the underline from links in a TextView while keeping their link color. applyNoUnderline
 * walks the URL spans of the view's text and covers each one's range with a NoUnderlineSpan that
 * carries the same URL. That span's updateDrawState paints with the paint's link color and turns
 * the underline off. Text that is not Spannable is left untouched.
 */
package com.meituan.passport.mtui.util;

import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpannableHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Lays a span that draws without underline over every URL span of the text.
    public static void applyNoUnderline(TextView textView) {
        // When PatchProxy.isSupport reports a redirect through changeQuickRedirect, the call goes
        // to accessDispatch and returns, so none of the span work below runs.
        if (PatchProxy.isSupport(new Object[]{textView}, null, changeQuickRedirect, true, "bc60d2f23f41b1b56149d7402404c846", 4611686018427387904L, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView}, null, changeQuickRedirect, true, "bc60d2f23f41b1b56149d7402404c846", new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        // Only Spannable text can hold new spans; any other CharSequence is left as it is.
        if (!(textView.getText() instanceof Spannable)) {
            return;
        }
        // getSpans returns an array over the whole text before any span is set, so the
        // NoUnderlineSpans added in this loop, themselves URLSpans, are not visited again.
        for (URLSpan span : ((Spannable) textView.getText()).getSpans(0, textView.getText().length(), URLSpan.class)) {
            String url = span.getURL();
            // The original span's bounds are reused, so a link over characters 4 to 10 gets a
            // NoUnderlineSpan over exactly 4 to 10.
            int spanStart = ((Spannable) textView.getText()).getSpanStart(span);
            int spanEnd = ((Spannable) textView.getText()).getSpanEnd(span);
            ((Spannable) textView.getText()).setSpan(new NoUnderlineSpan(url), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Keeps the URL it is given, as any URLSpan does, and changes only how the linked text is
     * drawn.
     */
    static class NoUnderlineSpan extends URLSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        public NoUnderlineSpan(String url) {
            super(url);
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "e3fd010c672c03bb968b1dedae799328", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "e3fd010c672c03bb968b1dedae799328", new Class[]{String.class}, Void.TYPE);
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, false, "6ddbc676ea77ee396313b1fa26ccf4f5", 4611686018427387904L, new Class[]{TextPaint.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, false, "6ddbc676ea77ee396313b1fa26ccf4f5", new Class[]{TextPaint.class}, Void.TYPE);
            } else if (textPaint != null) {
                // The color is set to linkColor explicitly before the underline is switched off; a
                // null paint is skipped.
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
            }
        }
    }
}
