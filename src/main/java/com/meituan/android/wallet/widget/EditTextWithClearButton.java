/*
 * A text field that shows a clear icon on its right edge while it is focused and non-empty, and
 * empties itself when a touch is released over that icon. Text changes, focus changes and touches
 * all go through refreshCompoundDrawables, which swaps the right compound drawable between the
 * clear icon and an invisible placeholder of the same size, and records the choice in
 * clearVisible. An optional listener receives has-text and done notifications. keyboardPosition
 * selects the keyboard: -1 uses the system keyboard, and any other value opens the
 * KeyboardBuilder's keyboard at that position.
 */
package com.meituan.android.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.library.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.SystemKeyboardtils;
import com.meituan.android.paybase.widgets.keyboard.KeyboardBuilder;

import java.lang.reflect.Field;

/**
 * 带清空的输入框
 */
public class EditTextWithClearButton extends AppCompatEditText implements View.OnFocusChangeListener,
        View.OnTouchListener {

    /**
     * Optional; every use is null-checked, so leaving it unset only drops the has-text and done
     * notifications.
     */
    public EditTextListener listener;
    public Drawable clearDrawable;
    public Drawable emptyDrawable;
    public KeyboardBuilder keyboardBuilder;
    /**
     * -1 means no custom keyboard position; handleTouch and onFocusChange test it to choose the
     * system keyboard path.
     */
    public int keyboardPosition;
    /**
     * True only while the clear icon is the right drawable; handleTouch clears text only when it
     * is set, so a tap over the placeholder does nothing.
     */
    public boolean clearVisible;

    public interface EditTextListener {
        void onHasText(boolean hasText);

        void onDone();
    }

    public EditTextWithClearButton(Context context) {
        super(context);
        // clearDrawable must be assigned before initView, which reads its intrinsic size to set
        // its bounds; every constructor keeps this order.
        clearDrawable = getResources().getDrawable(R.drawable.wallet__ic_clear_selector);
        keyboardPosition = -1;
        initView();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getResources().getDrawable(R.drawable.wallet__ic_clear_selector);
        keyboardPosition = -1;
        initView();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearDrawable = getResources().getDrawable(R.drawable.wallet__ic_clear_selector);
        keyboardPosition = -1;
        initView();
    }

    @MTPaySuppressFBWarnings
    private void initView() {
        try {
            // Points TextView's private cursor resource at a custom cursor drawable by reflection;
            // if the field is missing or inaccessible, the failure is logged through AnalyseUtils
            // and the default cursor stays.
            Field mCursorDrawable = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawable.setAccessible(true);
            mCursorDrawable.set(this, R.drawable.mpay__bankitem_cursor);
        } catch (NoSuchFieldException e) {
            AnalyseUtils.logEvent("b_an74lgy8",
                    new AnalyseUtils.MapBuilder()
                            .add("scene", "EditTextWithClearButton_init")
                            .add("message", e.getMessage())
                            .build());
        } catch (IllegalAccessException e) {
            AnalyseUtils.logEvent("b_an74lgy8",
                    new AnalyseUtils.MapBuilder()
                            .add("scene", "EditTextWithClearButton_init")
                            .add("message", e.getMessage())
                            .build());
        }
        // Compound drawables are drawn, and take up space, only with explicit bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Draws nothing; with the clear icon's bounds it reserves the same right-hand space while
        // the icon is hidden, so the text area does not change width when the icon appears.
        emptyDrawable = new Drawable() {
            @Override
            public void draw(@NonNull Canvas canvas) {
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        emptyDrawable.setBounds(clearDrawable.getBounds());
        refreshCompoundDrawables();
        setOnTouchListener(this);
        addTextWatcher();
        setOnFocusChangeListener(this);
        setOnEditorActionListener(EditTextWithClearButton$$Lambda$1.create(this));
    }

    /**
     * Returning true consumes every editor action, not only DONE, so the editor's default handling
     * does not run; DONE also calls onDone when a listener is set.
     */
    private boolean handleEditorAction(TextView textView, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_DONE && listener != null) {
            listener.onDone();
        }
        return true;
    }

    public void setEditTextListener(EditTextListener listener) {
        this.listener = listener;
    }

    public void addTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextStateChanged();
            }
        });
    }

    /**
     * Runs after every edit, including setText("") from a clear tap, so the listener then receives
     * onHasText(false).
     */
    public void onTextStateChanged() {
        refreshCompoundDrawables();
        if (listener != null) {
            if (TextUtils.isEmpty(getText().toString())) {
                listener.onHasText(false);
            } else {
                listener.onHasText(true);
            }
        }
    }


    /**
     * Acts only on a released touch (ACTION_UP); every path returns false, so EditText's own touch
     * handling, such as cursor placement, still runs.
     */
    public boolean handleTouch(View view, MotionEvent event) {
        // Index 2 is the right drawable in the left, top, right, bottom order of
        // getCompoundDrawables.
        if (getCompoundDrawables()[2] == null) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // Only the x coordinate is tested: with width 300, right padding 20 and an icon 40 wide, a
        // release at any x above 240 clears the text, whatever its height.
        if (clearVisible && (event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth())) {
            setText("");
            refreshCompoundDrawables();
        }
        // With a custom position and a builder, that keyboard opens unless it is already showing;
        // otherwise a focused field asks for the system keyboard.
        if (keyboardPosition != -1 && keyboardBuilder != null) {
            if (!keyboardBuilder.isShowing) {
                keyboardBuilder.showKeyboard((EditText) view, keyboardPosition);
            }
        } else if (isFocused()) {
            SystemKeyboardtils.showKeyboard(EditTextWithClearButton.this);
        }
        return false;
    }

    public boolean isClearEnabled() {
        return true;
    }

    /**
     * Replaces only the right drawable and keeps the left, top and bottom ones.
     */
    public void refreshCompoundDrawables() {
        if (isFocused() && !TextUtils.isEmpty(getText().toString())
                && isClearEnabled()) {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], clearDrawable,
                    getCompoundDrawables()[3]);
            clearVisible = true;
        } else {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], emptyDrawable,
                    getCompoundDrawables()[3]);
            clearVisible = false;
        }
    }

    /**
     * A resource that fails to load is logged and replaced by the default clear icon; either way
     * initView runs again, so the new drawable gets bounds and the placeholder is resized to
     * match.
     */
    public void setClearButton(int clearBtn) {
        try {
            this.clearDrawable = getResources().getDrawable(clearBtn);
        } catch (Exception e) {
            AnalyseUtils.logEvent("b_an74lgy8",
                    new AnalyseUtils.MapBuilder()
                            .add("scene", "EditTextWithClearButton_setClearButton")
                            .add("message", e.getMessage())
                            .build());
            this.clearDrawable = getResources().getDrawable(R.drawable.wallet__ic_clear_selector);
        } finally {
            initView();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // A showing custom keyboard is hidden before the system-keyboard path continues.
            if (keyboardPosition == -1) {
                if (keyboardBuilder != null && keyboardBuilder.isShowing) {
                    keyboardBuilder.hideKeyboard();//show  系统键盘之前需要关闭自定义键盘
                }
                // The Handler uses the current thread's looper, so runHideKeyboard runs after this
                // focus callback has returned, not inside it.
                new Handler().post(EditTextWithClearButton$$Lambda$2.create(this));
            } else if (keyboardBuilder != null) {
                keyboardBuilder.showKeyboard((EditText) view, keyboardPosition);
            }
        }
        // Also runs on focus loss, so the clear icon goes away when the field is unfocused.
        refreshCompoundDrawables();
    }

    private void hideKeyboard() {
        SystemKeyboardtils.showKeyboard(EditTextWithClearButton.this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return handleTouch(view, event);
    }

    /**
     * A position of -1 keeps the system keyboard path even when a builder is set.
     */
    public void setKeyboardBuilder(KeyboardBuilder keyboardBuilder, int position) {
        this.keyboardBuilder = keyboardBuilder;
        this.keyboardPosition = position;
    }

    /**
     * A static bridge that lets the separate listener classes reach the private hideKeyboard;
     * dispatchEditorAction does the same for handleEditorAction.
     */
    public static void runHideKeyboard(EditTextWithClearButton button) {
        button.hideKeyboard();
    }

    public static boolean dispatchEditorAction(EditTextWithClearButton button, TextView textView, int id,
            KeyEvent event) {
        return button.handleEditorAction(textView, id, event);
    }

}
