/*
 * An amount-entry EditText that chooses between a custom keyboard from KeyboardBuilder and the
 * system soft keyboard, and passes its text and Done events to one EditTextListener.
 * setKeyboardBuilder stores the builder and keyboard index that both the touch and focus handlers
 * read: an index of -1 takes the system keyboard path, and any other index shows the custom
 * keyboard. Lifting a finger or gaining focus shows the matching keyboard and turns the cursor on
 * or off.
 */
package com.meituan.android.payaccount.balance.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.SystemKeyboardtils;
import com.meituan.android.paybase.widgets.keyboard.KeyboardBuilder;

import java.lang.reflect.Field;

public class BalanceEditText extends AppCompatEditText implements View.OnFocusChangeListener,View.OnTouchListener{

    public EditTextListener editTextListener;
    public KeyboardBuilder keyboardBuilder;
    /**
     * A value of -1 means no custom keyboard index was given, so touch and focus handling use the
     * system keyboard path; any other value is passed to KeyboardBuilder.showKeyboard as the
     * keyboard to show.
     */
    public int keyboardIndex = -1;

    /**
     * onDone fires on the IME Done action; the other three mirror TextWatcher with fewer
     * arguments, for example onTextChanged2 gets no before count.
     */
    public interface EditTextListener {
        void onDone();
        void onBeforeTextChanged(CharSequence s);
        void onTextChanged2(CharSequence s, int start, int count);
        void onAfterTextChanged(Editable s);
    }

    public BalanceEditText(Context context) {
        super(context);
        init();
    }

    public BalanceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BalanceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so each instance gets the same cursor, touch, text, focus and
     * editor-action wiring.
     */
    private void init() {
        // Swap in the custom cursor drawable through the hidden TextView field
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(this, R.drawable.payaccount_balance_edittext_cursor);
        } catch (NoSuchFieldException e) {
            AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "BalanceEditText_init").add("message", e.getMessage()).build());
        } catch (IllegalAccessException e) {
            AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "BalanceEditText_init").add("message", e.getMessage()).build());
        }

        setOnTouchListener(this);
        registerTextWatcher();
        setOnFocusChangeListener(this);

        setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return dispatchEditorAction(BalanceEditText.this, v, actionId, event);
            }
        });
    }

    public void setEditTextListener(EditTextListener listener){
        this.editTextListener = listener;
    }

    public void registerTextWatcher() {

        // The listener is used without a null check, so setEditTextListener must be called before
        // any text change happens.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextListener.onTextChanged2(s,start,count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editTextListener.onBeforeTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                editTextListener.onAfterTextChanged(s);
            }
        });
    }

    // Touch on this edit text
    public boolean handleTouch(View v, MotionEvent event) {
        // Runs when the finger is lifted
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The custom keyboard is used only when both an index and a builder are set, and it is
            // not shown again while isShowing is true, so repeated taps do not reopen it.
            if (keyboardIndex != -1 && keyboardBuilder != null) {
                if(!keyboardBuilder.isShowing) {
                    keyboardBuilder.showKeyboard((EditText) v, keyboardIndex);
                }
            } else {
                // With no custom keyboard, the system keyboard is requested only when this view
                // already holds focus.
                if (isFocused()) {
                    SystemKeyboardtils.showKeyboard(this);
                }
            }
            setCursorVisible(true);
        }
        // Returning false leaves the event unconsumed, so the normal EditText touch handling, such
        // as placing the cursor, still runs.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            // With no custom index, any custom keyboard still showing is hidden and the cursor
            // turned off, then postHideKeyboard is queued on a Handler so it runs after this focus
            // callback returns.
            if(keyboardIndex == -1){
                if(keyboardBuilder != null && keyboardBuilder.isShowing){
                    keyboardBuilder.hideKeyboard();
                    setCursorVisible(false);
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        postHideKeyboard(BalanceEditText.this);
                    }
                });
            }else{
                // Unlike handleTouch, focus gain shows the custom keyboard without checking
                // isShowing.
                if(keyboardBuilder != null) {
                    keyboardBuilder.showKeyboard((EditText) v, keyboardIndex);
                    setCursorVisible(true);
                }
            }

        }

    }

    private void hideKeyboard(){
        SystemKeyboardtils.showKeyboard(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return handleTouch(v, event);
    }

    public void setKeyboardBuilder(KeyboardBuilder keyboardBuilder, int keyboardType) {
        this.keyboardBuilder = keyboardBuilder;
        this.keyboardIndex = keyboardType;
    }

    public static boolean dispatchEditorAction(BalanceEditText editText, TextView v, int actionId, KeyEvent event) {
        return editText.handleEditorAction(v, actionId, event);
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE reaches the listener, but true is returned for every action, so the
        // default editor action handling never runs for this view.
        if (actionId == EditorInfo.IME_ACTION_DONE){
            if (editTextListener != null){
                editTextListener.onDone();
            }
        }
        return true;
    }

    public static void postHideKeyboard(BalanceEditText editText) {
        editText.hideKeyboard();
    }
}
