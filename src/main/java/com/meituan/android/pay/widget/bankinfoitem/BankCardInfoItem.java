package com.meituan.android.pay.widget.bankinfoitem;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.paybase.widgets.keyboard.KeyboardBuilder;

/**
 * The card number's row of the bind card form: the factor's name (type), the number on the pay
 * keyboard in its box and a divider. A number is valid with 12 to 19 digits (spaces aside).
 */
public class BankCardInfoItem extends LinearLayout {
    private final TextView type;
    private final EditTextWithClearAndHelpButton editText;
    private final View dividerDown;

    public BankCardInfoItem(Context context, BankFactor factor, KeyboardBuilder keyboardBuilder) {
        super(context);
        setOrientation(VERTICAL);
        type = new TextView(context);
        type.setId(R.id.type);
        type.setText(factor.getDisplay() != null ? factor.getDisplay().getFactorName() : null);
        addView(type);
        editText = new EditTextWithClearAndHelpButton(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(factor.getDisplay() != null ? factor.getDisplay().getHint() : null);
        editText.setText(factor.getDefaultValue());
        if (keyboardBuilder != null) {
            editText.setKeyboardBuilder(keyboardBuilder);
        }
        FrameLayout inputBox = new FrameLayout(context);
        inputBox.addView(editText);
        addView(inputBox);
        dividerDown = new View(context);
        dividerDown.setId(R.id.divider_down);
        addView(dividerDown, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public EditTextWithClearAndHelpButton getEditText() {
        return editText;
    }

    /** The scan's result layout shows the number alone: the name row goes. */
    public void prepareForScan() {
        type.setVisibility(GONE);
    }

    /** The recognised number may be corrected by hand, without the clear button. */
    public void prepareInputForScan() {
        editText.setShowClearButton(false);
    }

    /** The number's hint gives way to the scan's own tips. */
    public void prepareTipForScan() {
        editText.setHint(null);
    }

    public void setDefaultValue(String number) {
        editText.setText(number);
    }

    public boolean isValid() {
        String number = editText.getText().toString().replace(" ", "");
        return !TextUtils.isEmpty(number) && number.matches("\\d{12,19}");
    }
}
