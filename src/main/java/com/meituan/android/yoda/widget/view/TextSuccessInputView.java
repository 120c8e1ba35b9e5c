/*
 * Lays out a prefix label, an editable field and a suffix label in a row, and reports each edit of
 * the field to the registered callbacks. The setters only store values. build copies the prefix
 * and suffix into their labels, and display shows the view and, with autoFocus on, focuses the
 * field and opens the keyboard, so build must run before the labels show anything. getFullStr
 * joins the stored prefix, the typed text and the stored suffix, whether or not build has run.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.util.ViewUtil;

/**
 * The input of a masked value: the shown prefix and suffix around a field for the hidden
 * characters. The input is complete when the field holds as many characters as are hidden; the
 * full value is prefix, input and suffix.
 */
public class TextSuccessInputView extends LinearLayout {
    private final TextView prefixView;
    /**
     * Package-private so that the subclass can style the field directly.
     */
    final BaseEditText input;
    private final TextView suffixView;
    private String prefix = "";
    private String suffix = "";
    private int hiddenLength;
    private boolean autoFocus;
    private IEventParamCallback<String> textChangedCallback;
    private IEventParamCallback<Boolean> inputCompleteCallback;
    private IEventCallback imeActionCallback;

    public TextSuccessInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        prefixView = new TextView(context);
        input = new BaseEditText(context);
        input.setSingleLine();
        input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        suffixView = new TextView(context);
        addView(prefixView);
        // Weight 1 with zero width lets the field take all the space the two labels leave.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(suffixView);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs for every change, including clear(), which sends "" here and false to
                // the complete callback.
                if (textChangedCallback != null) {
                    textChangedCallback.onEvent(s.toString());
                }
                if (inputCompleteCallback != null) {
                    // With hidden length 4, typing "1234" reports true and deleting a character
                    // reports false again. A hidden length of 0 never reports true.
                    inputCompleteCallback.onEvent(hiddenLength > 0 && s.length() == hiddenLength);
                }
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (imeActionCallback != null) {
                imeActionCallback.onEvent();
            }
            // Consuming every editor action keeps the keyboard's default NEXT behaviour from
            // moving focus, so the callback alone decides what happens.
            return true;
        });
    }

    /** How the hidden characters are typed; one kind here. */
    public TextSuccessInputView setShowType(int type) {
        return this;
    }

    public TextSuccessInputView setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public TextSuccessInputView setTextChangedCallback(IEventParamCallback<String> callback) {
        textChangedCallback = callback;
        return this;
    }

    public TextSuccessInputView setInputCompleteCallback(IEventParamCallback<Boolean> callback) {
        inputCompleteCallback = callback;
        return this;
    }

    public TextSuccessInputView setImeActionCallback(IEventCallback callback) {
        imeActionCallback = callback;
        return this;
    }

    public TextSuccessInputView setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public TextSuccessInputView setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public TextSuccessInputView setHiddenLength(int hiddenLength) {
        this.hiddenLength = hiddenLength;
        // The filter caps typing at the hidden length. The floor of 1 is there because a
        // LengthFilter of 0 would reject every character.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Math.max(hiddenLength, 1))});
        return this;
    }

    public TextSuccessInputView build() {
        prefixView.setText(prefix);
        suffixView.setText(suffix);
        return this;
    }

    public void display() {
        setVisibility(VISIBLE);
        if (autoFocus) {
            input.requestFocus();
            ViewUtil.showKeyboard(input);
        }
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // Sends any focus request on the row to the field, so focusing this view places the cursor
        // in the input.
        return input.requestFocus(direction, previouslyFocusedRect);
    }

    public String getFullStr() {
        // With prefix "12", typed "3456" and suffix "78" this returns "12345678".
        return prefix + input.getText() + suffix;
    }

    public void clear() {
        input.setText("");
    }

    public void release() {
        // The text watcher and editor listener stay attached, but with these fields cleared they
        // find no callback and do nothing.
        textChangedCallback = null;
        inputCompleteCallback = null;
        imeActionCallback = null;
    }
}
