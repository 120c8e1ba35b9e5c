/*
 * Wraps one numeric PassportEditText whose length filter and completion check share the length
 * field. Text from any source passes through the same watcher, which calls the listener once the
 * text holds exactly length characters. Those sources are typing, setCode, and onSmsRead while
 * auto-read is on. Reading the code as a request parameter goes straight to the inner field
 * through getParamAction.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.passport.clickaction.IParamAction;
import com.meituan.passport.listener.SmsObserver;
import com.meituan.passport.utils.Utils;

/**
 * The field for a texted code of a fixed length (6 by default): its listener hears when the code
 * is complete. A code read from the incoming text fills it, unless reading is off.
 */
public class VerificationFrameView extends FrameLayout implements SmsObserver.SmsCallback {

    public interface IVerifyListener {
        void onVerifyComplete();
    }

    /**
     * Built in code rather than inflated, so it is the frame's only child and spans its full
     * width.
     */
    private final PassportEditText codeInput;
    private IVerifyListener verifyListener;
    private int length = 6;
    private boolean smsAutoRead = true;

    public VerificationFrameView(Context context) {
        this(context, null);
    }

    public VerificationFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeInput = new PassportEditText(context);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Installs the length filter for the default of 6 before any text can arrive.
        setLength(length);
        addView(codeInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly length characters, so deleting the
                // last digit and typing it again calls the listener a second time.
                if (s.length() == length && verifyListener != null) {
                    verifyListener.onVerifyComplete();
                }
            }
        });
    }

    public void setVerifyListener(IVerifyListener listener) {
        verifyListener = listener;
    }

    public IParamAction<String> getParamAction() {
        return codeInput.getParamAction();
    }

    public void setCode(String code) {
        // Null becomes empty text. The length filter also applies here, so a code longer than
        // length is cut and then counts as complete.
        codeInput.setText(code == null ? "" : code);
    }

    public void setLength(int length) {
        // The new filter only limits later input; text already in the field is not trimmed.
        this.length = length;
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void disableSmsAutoRead() {
        smsAutoRead = false;
    }

    /** Reading the incoming text is on again (the permission was answered). */
    public void refreshSmsAutoRead() {
        smsAutoRead = true;
    }

    public void requestInputFocus() {
        codeInput.requestFocus();
    }

    public void showKeyboard() {
        Utils.showSoftInput(getContext(), codeInput);
    }

    @Override
    public void onSmsRead(String smsCode) {
        // While auto-read is off the code is dropped, not kept; turning reading back on affects
        // only codes that arrive later.
        if (smsAutoRead) {
            setCode(smsCode);
        }
    }
}
