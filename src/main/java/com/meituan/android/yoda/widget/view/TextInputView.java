package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;

/**
 * The masked-value input under the names that the phone completion page uses.
 */
public class TextInputView extends TextSuccessInputView {
    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputView c(int type) {
        setShowType(type);
        return this;
    }

    public TextInputView a(boolean autoFocus) {
        setAutoFocus(autoFocus);
        return this;
    }

    public TextInputView a(IEventParamCallback<String> callback) {
        setTextChangedCallback(callback);
        return this;
    }

    public TextInputView b(IEventParamCallback<Boolean> callback) {
        setInputCompleteCallback(callback);
        return this;
    }

    public TextInputView a(IEventCallback callback) {
        setImeActionCallback(callback);
        return this;
    }

    public TextInputView a(String prefix) {
        setPrefix(prefix);
        return this;
    }

    public TextInputView g(String suffix) {
        setSuffix(suffix);
        return this;
    }

    public TextInputView b(int hiddenLength) {
        setHiddenLength(hiddenLength);
        return this;
    }

    public TextInputView b() {
        build();
        return this;
    }

    public void d() {
        display();
    }

    public void e() {
        clear();
    }

    public void f() {
        release();
    }
}
