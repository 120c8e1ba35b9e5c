/*
 * A FrameLayout wrapping one EditText, built in code, that takes digits only and at most six of
 * them. A text watcher calls the listener each time the field reaches exactly six characters.
 * Deleting the last digit and typing it again therefore fires the listener again. The field is
 * public, so callers can still style it.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/** The field of a texted code: once its six digits are in, it hands the code to its listener. */
public class AuthCodeView extends FrameLayout {
    public static final int CODE_LENGTH = 6;
    public final EditText input;
    private OnCodeInputDown listener;

    public interface OnCodeInputDown {
        void onInputDown(String code);
    }

    public AuthCodeView(Context context) {
        this(context, null);
    }

    public AuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the input at six, so the watcher's length test is met only at the
        // sixth character.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setLetterSpacing(0.5f);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change. Dropping below six calls nothing, and a listener set
                // later is not told of a code already entered.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onInputDown(s.toString());
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnCodeInputDown(OnCodeInputDown listener) {
        this.listener = listener;
    }

    public String getAuthCode() {
        return input.getText().toString();
    }

    public void clearCode() {
        // Emptying the field fires the watcher with length 0, which calls no listener.
        input.setText("");
    }

    public void focusInput() {
        input.requestFocus();
    }
}
