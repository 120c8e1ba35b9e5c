package com.meituan.android.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.paybase.widgets.keyboard.KeyboardBuilder;
import com.meituan.android.wallet.widget.EditTextWithClearButton;

/**
 * The pay screens' input field (card number, SMS code): the wallet's field with a clear button,
 * typed with the pay keyboard of a chosen type, that can hide its clear button and tells one more
 * listener of its focus.
 */
public class EditTextWithClearAndHelpButton extends EditTextWithClearButton {

    /** Told of the field's input: done, help, a change (whether a code must be sent), cleared. */
    public interface EditTextListener {
        void onDone();

        void onHelpClick();

        void onInputChanged(boolean needSendCode);

        void onClearClick();
    }

    public interface BankItemFocusChangeListener {
        void onBankItemFocusChange(View view, boolean hasFocus);
    }

    private BankItemFocusChangeListener bankItemFocusChangeListener;
    private boolean showClearButton = true;

    public EditTextWithClearAndHelpButton(Context context) {
        super(context);
    }

    public EditTextWithClearAndHelpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardBuilder(KeyboardBuilder keyboardBuilder) {
        setKeyboardBuilder(keyboardBuilder, keyboardPosition);
    }

    /** The pay keyboard's type for this field (see SafeKeyBoardView); -1 is the system one. */
    public void setSecurityKeyBoardType(int type) {
        keyboardPosition = type;
    }

    public void setShowClearButton(boolean show) {
        showClearButton = show;
        refreshCompoundDrawables();
    }

    @Override
    public boolean isClearEnabled() {
        return showClearButton;
    }

    public void setBankItemFocusChangeListener(BankItemFocusChangeListener listener) {
        bankItemFocusChangeListener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
        if (bankItemFocusChangeListener != null) {
            bankItemFocusChangeListener.onBankItemFocusChange(view, hasFocus);
        }
    }
}
