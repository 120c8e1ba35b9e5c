/*
 * A horizontal row built in code: a country-code label, then an EditText that fills the rest of
 * the width. The constructor reads inputType and hint straight from the android namespace of the
 * layout attributes. The label is shown only when the input class is phone. The country code lives
 * in a field that the label mirrors. A click on the label only reaches a listener; the caller
 * supplies a new code through setCountryCode.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input row of the SSO screens: the text field, and for phone numbers the country code in front
 * of it, which opens the country picker. The android:inputType of the layout ("textPassword",
 * "phone") goes to the field; a "phone" row shows the country code (86 until one is set).
 */
public class LoginEditText extends LinearLayout {
    public final EditText editText;
    public final TextView countryCodeText;
    private String countryCode = "86";
    private OnCountryCodeClickListener countryCodeClickListener;

    public interface OnCountryCodeClickListener {
        void onCountryCodeClick();
    }

    public LoginEditText(Context context) {
        this(context, null);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With no attribute set, as from the one-argument constructor, the field is plain text and
        // has no hint.
        int inputType = attrs == null ? InputType.TYPE_CLASS_TEXT
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", InputType.TYPE_CLASS_TEXT);
        String hint = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
        countryCodeText = new TextView(context);
        // Shows "+86" until setCountryCode is called.
        countryCodeText.setText("+" + countryCode);
        countryCodeText.setPadding(0, 0, 16, 0);
        countryCodeText.setOnClickListener(v -> {
            if (countryCodeClickListener != null) {
                countryCodeClickListener.onCountryCodeClick();
            }
        });
        // Masking with TYPE_MASK_CLASS drops the variation and flag bits before the class is
        // compared.
        boolean phone = (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
        // GONE, not INVISIBLE, so on other rows the label takes no space.
        countryCodeText.setVisibility(phone ? View.VISIBLE : View.GONE);
        addView(countryCodeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        // A literal hint is used as written. One starting with "@" is a resource reference, so its
        // resource id is read instead.
        if (hint != null && !hint.startsWith("@")) {
            editText.setHint(hint);
        } else if (hint != null) {
            editText.setHint(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0));
        }
        // Zero width with weight 1 lets the field take all the space the label leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** The text entered, without surrounding blanks. */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }

    public void setInputFocusChangeListener(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    public void setEditable(boolean editable) {
        // Both parts are disabled together, so the country code cannot be picked while the field
        // is locked.
        editText.setEnabled(editable);
        countryCodeText.setEnabled(editable);
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The value is not checked; the label shows "+" followed by the code as given.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        countryCodeText.setText("+" + countryCode);
    }

    public void setOnCountryCodeClickListener(OnCountryCodeClickListener listener) {
        this.countryCodeClickListener = listener;
    }
}
