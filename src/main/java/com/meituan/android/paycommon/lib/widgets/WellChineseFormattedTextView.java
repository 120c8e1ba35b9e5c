/*
 * Draws its own text as up to a fixed number of lines, breaking the string by measured width at
 * any character rather than at word boundaries. The constructor reads the line count from the
 * android:lines attribute, copies size, color and padding into its own Paint, sets a fixed height,
 * and registers a watcher that drops the cached layout on every text change. onDraw calls
 * computeLayout, which fills lineOffsets and lineX once per layout. It then draws each line's
 * slice with drawText and ellipsizes the last line when ellipsize is END and text remains.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WellChineseFormattedTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * lineOffsets[k] is the index where line k+1 starts, so line k spans lineOffsets[k] to
     * lineOffsets[k+1]; slot 0 stays 0 and unused slots stay 0; both arrays stay null until
     * computeLayout succeeds.
     */
    public int[] lineOffsets;
    public float[] lineX;

    public float lineSpacing;

    public float textSize;

    public int textColor;

    public float paddingLeft;

    public float paddingRight;
    //左边缩进
    public float leftOffset;
    //右边缩进
    public float rightOffset;

    public Paint textPaint;

    /**
     * Read from android:lines (default 2); it sizes both layout arrays and the fixed view height.
     */
    public int maxLines;

    public TextWatcher textWatcher;

    public WellChineseFormattedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e98cba78b088622ba00b1afd15a774ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e98cba78b088622ba00b1afd15a774ac");
            return;
        }
        this.lineSpacing = 1.3f;
        this.textPaint = new Paint();
        this.textWatcher = new TextWatcher() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            } 
        
            public void onTextChanged(CharSequence s, int start, int before, int count) { 
            } 
        
            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "954d4831c41e183f6b86eb4a2941d173", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "954d4831c41e183f6b86eb4a2941d173");
                    return; 
                }
                resetLayout(WellChineseFormattedTextView.this);
            }
        };
        // attrs is used here without a null check, so the view must be built with a non-null
        // AttributeSet, as when inflated from XML.
        this.maxLines = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "lines", 2);
        this.textSize = getTextSize();
        this.textColor = getTextColors().getDefaultColor();
        // Padding is captured once here; the layout width and line x positions use these copies,
        // not later padding.
        this.paddingLeft = getTotalPaddingLeft();
        this.paddingRight = getTotalPaddingRight();
        leftOffset = 0;
        rightOffset = 0;

        // The paint and the height below both use textSize as read here; with maxLines 2 and
        // textSize 28.5, height is (int)(2 * 28 * 1.3 + 10) = (int)82.8 = 82.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);

        //按行数和行距计算高度，额外留出10像素
        setHeight((int)(maxLines * (int)textSize * lineSpacing + 10));

        // From here on, every text edit clears the cached layout so the next onDraw recomputes it.
        addTextChangedListener(textWatcher);
    }

    public static void resetLayout(WellChineseFormattedTextView wellChineseFormattedTextView) {
        wellChineseFormattedTextView.clearLayout();
    }

    private void clearLayout() {
        lineOffsets = null;
        lineX = null;
    }

    private void computeLayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "862c51da91d7ffdc080f2c53ee7f9416", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "862c51da91d7ffdc080f2c53ee7f9416");
            return;
        }
        // The layout is cached; only clearLayout, called on text changes and by setMYTextSize,
        // makes it rebuild.
        if (lineOffsets != null) {
            return;
        }
        int fitCount;
        String text = getText().toString();
        // Each early return below leaves lineOffsets null, so onDraw draws nothing and tries again
        // on the next draw, for example before the view has a width.
        if (text.length() == 0 || text.trim().equals("")) {
            return;
        }
        if (maxLines <= 0) {
            return;
        }

        // The width left for text is the view width minus the captured padding and both indents,
        // which start at 0.
        float measuredWidth = (getWidth() - paddingLeft - paddingRight - leftOffset - rightOffset);

        if (measuredWidth <= 0) {
            return;
        }

        // If not even one character fits, no arrays are created.
        if (textPaint.breakText(text, 0, text.length(), true, measuredWidth, null) <= 0) {
            return;
        }
        lineOffsets = new int[maxLines + 1];
        lineX = new float[maxLines];

        int i = 1;
        do {
            // breakText measures forward from the start of the remaining text and returns how many
            // characters fit in measuredWidth.
            fitCount = textPaint.breakText(text, 0, text.length(), true, measuredWidth, null);
            if (fitCount > text.length()) {
                fitCount = text.length();
            }

            // text shrinks on each pass, so the offsets are accumulated. With 3 characters fitting
            // per line, "abcdefgh" gives 0, 3, 6, 8.
            lineOffsets[i] = lineOffsets[i - 1] + fitCount;

            // Only the first line can get a different x; later calls pass the remaining text, but
            // lineNum is above 1.
            lineX[i - 1] = getLineOffset(i, text);

            // Stopping here leaves every slot after index i at 0, which onDraw treats as the end.
            if (fitCount == text.length()) {
                break;
            }

            i++;
            // Once maxLines lines are filled, text that did not fit stays out of lineOffsets;
            // onDraw detects it because the last offset is less than the text length.
            if (i > maxLines) {
                break;
            }

            text = text.substring(fitCount);
        } while (true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "1e88446519c0348e92bcae89cedf5abd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "1e88446519c0348e92bcae89cedf5abd");
            return;
        }
        computeLayout();
        if (lineOffsets == null) {
            return;
        }
        String text = getText().toString();
        // This equals maxLines, because lineOffsets was created with maxLines + 1 slots.
        int lineLimit = lineOffsets.length - 1;
        int j = 0;
        int lineNumber = 1;
        while (true) {
            if (j >= lineLimit) {
                return;
            }
            int start = lineOffsets[j];
            int end = lineOffsets[(j + 1)];
            // Unused slots hold 0: with maxLines 3 and text that fits on one 8-character line,
            // offsets 0,8,0,0 stop the loop at j=1, where end is 0.
            if ((j != 0) && ((start == 0) || (end == 0))) {
                return;
            }
            // On the last line, if text remains and ellipsize is END, the line's last character is
            // replaced by "...". end is recomputed from the old start before start resets. With
            // start=10 and end=20, 9 characters plus 3 dots give 12 = 20 - 10 + 2.
            if ((lineNumber == maxLines) && (end > 0) && (getEllipsize() == TextUtils.TruncateAt.END) && (end < text.length())) {
                text = text.substring(start, end - 1) + "..." ;
                end = end - start + 2;
                start = 0;

            }

            // The baseline moves down by textSize * lineSpacing per line: with textSize 30 and
            // spacing 1.3, lines sit at y = 39, 78, 117.
            canvas.drawText(text, start, end, lineX[j], lineNumber * textSize * lineSpacing, textPaint);

            j++;
            lineNumber++;
        }
    }

    private float getLineOffset(int lineNum, String text) {
        if (PatchProxy.isSupport(new Object[]{lineNum, text}, this, changeQuickRedirect, false, "966984dc0c379073366d96764c637e91", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{lineNum, text}, this, changeQuickRedirect, false, "966984dc0c379073366d96764c637e91")).floatValue();
        }

        // A first line that starts with 【 is shifted left by a third of the text size; paddingLeft
        // 20 and textSize 30 give x = 10.
        boolean flag = (lineNum == 1 && !TextUtils.isEmpty(text) && "【".equals(text.substring(0, 1)));
        if (flag) {
            return paddingLeft - textSize / 3;
        } else {
            return paddingLeft;
        }
    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d070a50cc434f2d5f27a35540588e8e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d070a50cc434f2d5f27a35540588e8e9");
            return;
        }
        super.drawableStateChanged();
        // onDraw paints with textPaint, not the TextView's own paint, so its color is updated here
        // for the current state, with 0 (transparent) if no state matches.
        int color = getTextColors().getColorForState(getDrawableState(), 0);
        textPaint.setColor(color);
        invalidate();
    }

    public float getMYmLineSpacing() {
        return lineSpacing;
    }

    /**
     * Spacing only moves baselines, and line breaks depend on width alone, so no layout reset is
     * needed.
     */
    public void setMYmLineSpacing(float spacing) {
        this.lineSpacing = spacing;
    }

    public float getMYTextSize() {
        return this.textSize;
    }

    public void setMYTextSize(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, changeQuickRedirect, false, "6070c4fa7f46de0ca8e763d93671a6cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, changeQuickRedirect, false, "6070c4fa7f46de0ca8e763d93671a6cb");
            return;
        }
        // A new size changes how many characters fit per line, so the cached layout is cleared.
        this.textSize = size;
        this.textPaint.setTextSize(size);
        clearLayout();
    }
}
