/*
 * Keeps the button enabled only while an outside flag and every bound PassportEditText agree.
 * Every path in ends in updateEnable, which recomputes the state from scratch, so bindings may
 * come in any order. Those paths are a direct bindEditText, an IEnableAction handed the shared
 * controller, or a call to the controller's a.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.passport.module.IEnableAction;
import com.meituan.passport.module.IPassportEnableControler;

import java.util.ArrayList;
import java.util.List;

/** The submit button of a passport form: enabled while its bound inputs are valid. */
public class PassportButton extends TextButton {
    /**
     * Fields are only ever added, so a bound field keeps counting for as long as the button lives.
     */
    private final List<PassportEditText> editTexts = new ArrayList<>();
    /**
     * Starts true, so while nothing outside has called a(false), the bound fields alone decide.
     */
    private boolean outerEnable = true;

    /**
     * This single controller is handed to every input bound through bindInput, so they all feed
     * the same list and the same outer flag.
     */
    private final IPassportEnableControler enableControler = new IPassportEnableControler() {
        @Override
        public void a(boolean enable) {
            outerEnable = enable;
            updateEnable();
        }

        @Override
        public void bindEditText(PassportEditText editText) {
            // Binding the same field twice adds it twice and attaches a second watcher; the AND in
            // updateEnable gives the same result either way.
            editTexts.add(editText);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateEnable();
                }
            });
            // Recomputes at bind time, so a field that starts empty disables the button before any
            // typing happens.
            updateEnable();
        }
    };

    public PassportButton(Context context) {
        this(context, null);
    }

    public PassportButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPassportEnableControler getEnableControler() {
        return enableControler;
    }

    public void bindEditText(PassportEditText editText) {
        enableControler.bindEditText(editText);
    }

    /** Binds an input made of several views (mobile input, a form fragment). */
    public void bindInput(IEnableAction input) {
        input.setEnableControler(enableControler);
    }

    private void updateEnable() {
        // With no fields bound the loop does nothing and the button simply follows outerEnable.
        boolean enable = outerEnable;
        for (PassportEditText editText : editTexts) {
            enable = enable && editText.isInputValid();
        }
        setEnabled(enable);
    }
}
