/*
 * Wraps the input inherited from TextSuccessInputView with two sets of chained setters. The
 * letter-named ones each call one inherited method, and the named ones style the input as boxes.
 * The box look lives in one shared GradientDrawable, which the border setters install as the
 * input's background. Group count times group length gives both the hidden length handed to the
 * parent and the item count that updateWidth uses to size the input.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;

/**
 * The masked-value input under the names that the phone completion page uses, and the boxed input
 * of a number typed in groups (the merchant order number): its boxes' size, border and spacing.
 */
public class TextInputView extends TextSuccessInputView {
    /**
     * All the box setters share this drawable. Their changes show on the input once setBorderWidth
     * or setBorderColor has set it as the background.
     */
    private final GradientDrawable box = new GradientDrawable();
    private float borderWidth = 1;
    private int borderColor = 0xFFDCDCDC;
    private float itemWidth;
    private float itemSpacing;
    private int groupCount = 1;
    /**
     * Starts at 0, so the group setters give a hidden length and an item count of 0 until this is
     * set.
     */
    private int groupLength;
    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputView c(int type) {
        setShowType(type);
        return this;
    }

    public TextInputView a(boolean autoFocus) {
        setAutoFocus(autoFocus);
        return this;
    }

    public TextInputView a(IEventParamCallback<String> callback) {
        setTextChangedCallback(callback);
        return this;
    }

    public TextInputView b(IEventParamCallback<Boolean> callback) {
        setInputCompleteCallback(callback);
        return this;
    }

    public TextInputView a(IEventCallback callback) {
        setImeActionCallback(callback);
        return this;
    }

    public TextInputView a(String prefix) {
        setPrefix(prefix);
        return this;
    }

    public TextInputView g(String suffix) {
        setSuffix(suffix);
        return this;
    }

    public TextInputView b(int hiddenLength) {
        setHiddenLength(hiddenLength);
        return this;
    }

    public TextInputView b() {
        build();
        return this;
    }

    public void d() {
        display();
    }

    public void e() {
        clear();
    }

    public void f() {
        release();
    }

    public TextInputView setItemWidth(float width) {
        itemWidth = width;
        return updateWidth();
    }

    public TextInputView setItemHeight(float height) {
        input.setMinHeight(Math.round(height));
        return this;
    }

    public TextInputView setBorderWidth(float width) {
        borderWidth = width;
        // The stroke width is rounded to whole pixels, so 1.5 becomes 2. The stroke is rebuilt
        // with both current values because GradientDrawable takes the width and color together.
        box.setStroke(Math.round(borderWidth), borderColor);
        input.setBackground(box);
        return this;
    }

    public TextInputView setBorderColor(int color) {
        borderColor = color;
        box.setStroke(Math.round(borderWidth), borderColor);
        input.setBackground(box);
        return this;
    }

    public TextInputView setCornerRadius(float radius) {
        box.setCornerRadius(radius);
        return this;
    }

    public TextInputView setItemBackground(int color) {
        box.setColor(color);
        return this;
    }

    public TextInputView setInputTextSize(float px) {
        // The size is taken in raw pixels, so no sp scaling is applied.
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        return this;
    }

    public TextInputView setItemSpacing(float spacing) {
        itemSpacing = spacing;
        return updateWidth();
    }

    public TextInputView setDigitsOnly(boolean digits) {
        input.setInputType(digits ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        return this;
    }

    /** The number is typed in this many groups of the group length. */
    public TextInputView setGroupCount(int count) {
        groupCount = count;
        // The parent's hidden length follows the total character count, so 3 groups of 4 give 12.
        setHiddenLength(groupCount * groupLength);
        return updateWidth();
    }

    public TextInputView setGroupLength(int length) {
        groupLength = length;
        setHiddenLength(groupCount * groupLength);
        return updateWidth();
    }

    public TextInputView setCompleteCallback(IEventParamCallback<Boolean> callback) {
        setInputCompleteCallback(callback);
        return this;
    }

    public TextInputView setInputCallback(IEventParamCallback<String> callback) {
        setTextChangedCallback(callback);
        return this;
    }

    private TextInputView updateWidth() {
        int items = groupCount * groupLength;
        // The width is the boxes plus the gaps between them: 6 items of 40 px with 8 px spacing
        // give 6*40 + 5*8 = 280 px. With 0 items, the max keeps the gap term at 0 instead of minus
        // one spacing.
        input.setMinWidth(Math.round(items * itemWidth + Math.max(0, items - 1) * itemSpacing));
        return this;
    }

    public void focusInput() {
        // Turns auto-focus on before display, the same as a(true) followed by d().
        setAutoFocus(true);
        display();
    }

    public void clearInput() {
        clear();
    }
}
