/*
 * Toggles the masking of a bound EditText. The eye keeps its own flag, so a state chosen before
 * setControlerView is applied once the field is bound.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/** The eye beside a password field: a tap shows or hides the password; selected while shown. */
public class PassportPasswordEye extends AppCompatTextView {
    private EditText editText;
    private boolean passwordVisible;

    public PassportPasswordEye(Context context) {
        this(context, null);
    }

    public PassportPasswordEye(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setPasswordVisible(!passwordVisible));
    }

    public void setControlerView(EditText editText) {
        this.editText = editText;
        // Reapplies the current flag, so a freshly bound field is switched to masked unless the
        // eye was toggled earlier.
        setPasswordVisible(passwordVisible);
    }

    public void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        setSelected(visible);
        if (editText != null) {
            // Changing the input type moves the cursor, so its end position is saved and then
            // clamped to [0, length]; with no selection the end is -1 and becomes 0.
            int selection = editText.getSelectionEnd();
            editText.setInputType(InputType.TYPE_CLASS_TEXT | (visible
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            editText.setSelection(Math.max(0, Math.min(selection, editText.length())));
        }
    }
}
