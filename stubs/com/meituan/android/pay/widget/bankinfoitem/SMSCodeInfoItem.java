/* Stand-in for the pay library's SMS code input row (its package is not in the project): a code
 * field and a resend button that counts down; the resend button asks its listener to send a code. */
package com.meituan.android.pay.widget.bankinfoitem;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;

public class SMSCodeInfoItem extends LinearLayout {
    /** Told that a code was asked for, or why it could not be sent. */
    public interface SendCodeListener {
        void onSendCodeError(String message);

        void onSendCode();
    }

    private static final int CODE_LENGTH = 6;
    protected final EditText content;
    protected final Button resendButton;
    private EditTextWithClearAndHelpButton.EditTextListener editTextListener;
    private SendCodeListener sendCodeListener;

    public SMSCodeInfoItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        content = new EditText(context);
        content.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        resendButton = new Button(context);
        addView(resendButton);
        resendButton.setOnClickListener(v -> {
            if (sendCodeListener != null) {
                sendCodeListener.onSendCode();
            }
        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editTextListener != null) {
                    editTextListener.onInputChanged(false);
                }
            }
        });
    }

    public void setEditTextListener(EditTextWithClearAndHelpButton.EditTextListener listener) {
        editTextListener = listener;
    }

    public void setSMSCodeListener(SendCodeListener listener) {
        sendCodeListener = listener;
    }

    public void setResendButtonTag(Object tag) {
        resendButton.setTag(tag);
    }

    public void setContentEditTextHint(String hint) {
        content.setHint(hint);
    }

    public String getContentEditTextContent() {
        return content.getText().toString().trim();
    }

    public boolean isContentValid() {
        return getContentEditTextContent().length() == CODE_LENGTH && TextUtils.isDigitsOnly(getContentEditTextContent());
    }

    public void clearContent() {
        content.setText("");
    }

    public void showError(String message) {
        content.setError(message);
    }

    /** A code is on its way: resending waits for the countdown. */
    public void onSendCodeStart() {
        resendButton.setEnabled(false);
    }

    /** Seconds until the code may be sent again; below one, it may be sent now. */
    public void updateCountdown(long second) {
        resendButton.setEnabled(second < 1);
        resendButton.setText(second < 1 ? "重新发送" : second + "秒");
    }
}
