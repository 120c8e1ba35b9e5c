/*
 * Builds a masked text field whose right-end drawable flips a visible flag through the Checkable
 * methods. Each change of the flag is passed to updatePasswordVisibility.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * A password field that starts masked; a tap on its right drawable shows or masks the password.
 */
public class PasswordInputText extends InputClearText implements Checkable {
    public boolean passwordVisible;

    public PasswordInputText(Context context) {
        this(context, null);
    }

    public PasswordInputText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The password variation makes the field start masked.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Sets the flag to false and runs the hook once, so state and hook agree from the start.
        setChecked(false);
        // The tap listener from BasicInputText fires on the right drawable and toggles the checked
        // state.
        setOnRightCompoundDrawableListen(v -> toggle());
    }

    @Override
    public void setChecked(boolean checked) {
        passwordVisible = checked;
        updatePasswordVisibility(checked);
    }

    /**
     * Called with the new state on every setChecked, including the call from the constructor.
     */
    public void updatePasswordVisibility(boolean checked) {
    }

    @Override
    public boolean isChecked() {
        return passwordVisible;
    }

    @Override
    public void toggle() {
        setChecked(!passwordVisible);
    }
}
