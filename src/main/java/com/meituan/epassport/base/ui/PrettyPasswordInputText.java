/*
 * A password field whose visibility toggle uses the pretty open and closed eye icons. Each
 * setChecked call records the state, swaps the icon and switches the text between plain and masked
 * display, keeping the cursor at the end.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.meituan.epassport.base.R;

public class PrettyPasswordInputText extends PasswordInputText {

    public PrettyPasswordInputText(Context context) {
        super(context);
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // The inherited flag is updated first, and the icon choice below reads it. Passing true
        // shows the open eye and plain text.
        passwordVisible = checked;
        int drawableRes = passwordVisible ?
                R.drawable.epassport_pretty_open_eye_icon :
                R.drawable.epassport_pretty_close_eye_icon;

        setToggleDrawable(getResources().getDrawable(drawableRes));
        updatePasswordVisibility(checked);
    }

    @Override
    public void updatePasswordVisibility(boolean checked) {
        // HideReturnsTransformationMethod shows the characters. PasswordTransformationMethod masks
        // them.
        if (checked) {
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        //重置指针位置到末尾
        Editable text = getText();
        // Empty text is skipped, since there is no end position to move the cursor to.
        if (!TextUtils.isEmpty(text)) {
            Selection.setSelection(text, text.length());
        }
    }
}
