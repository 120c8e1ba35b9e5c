/*
 * Provides an EditText that shows a clear icon in its right compound-drawable slot while it has
 * focus and holds text, and empties the field when that icon is tapped. initClearButton, called
 * from both constructors, sizes the icon and wires a text watcher, a focus listener and a touch
 * listener to this view. All three paths end in updateClearButton, which shows or hides the icon
 * and keeps clearVisible in step. handleClearTouch does the hit test when the finger is lifted and
 * always returns false, so normal EditText touch handling still runs.
 */
package com.sankuai.conch.discount.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;

public class EditTextWithClearButton extends EditText implements View.OnFocusChangeListener, View.OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Mirrors whether clearDrawable is currently set as the right drawable; only updateClearButton
     * writes it.
     */
    public boolean clearVisible;
    /**
     * Loaded in each constructor before initClearButton, which needs it non-null to set its
     * bounds.
     */
    public Drawable clearDrawable;

    /**
     * Constructor for creating the view in code; it loads the icon and wires listeners the same
     * way as the XML constructor below.
     */
    public EditTextWithClearButton(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7b2f736285844c9532ba10e99e4c65d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7b2f736285844c9532ba10e99e4c65d5");
            return;
        }
        clearDrawable = getResources().getDrawable(R.drawable.conch_clear_button_3x);//加载clear按钮图片
        initClearButton();
    }


    /**
     * Used when inflating from XML; attrs go to EditText, and any left, top or bottom drawable set
     * there is kept by updateClearButton.
     */
    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2933471563550095d79fe451d9d02d2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2933471563550095d79fe451d9d02d2b");
            return;
        }
        clearDrawable = getResources().getDrawable(R.drawable.conch_clear_button_3x);//加载clear按钮图片
        initClearButton();
    }

    private void initClearButton() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "221081c407e58f78d308b03d72284d92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "221081c407e58f78d308b03d72284d92");
            return;
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to the intrinsic
        // size here; without this the icon would have empty bounds and not show.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Called once now so the initial state matches: an unfocused view gets no icon.
        updateClearButton();
        // 当触摸右侧时，触发clear
        this.setOnTouchListener(this);
        // 文字改变时，更新clear按钮
        this.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "cd463df32841b4f607014f01e0568367", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "cd463df32841b4f607014f01e0568367");
                    return;
                }
                updateClearButton();
            }
        });
        // The view registers itself as its own focus and touch listener; a caller that sets
        // another listener of either kind replaces it, and the icon then stops updating or
        // clearing on that path.
        this.setOnFocusChangeListener(this);
        // Returning false leaves editor actions to the default handling.
        this.setOnEditorActionListener(new OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Slots 0, 1 and 3 of getCompoundDrawables (left, top, bottom) are passed back unchanged, so
     * only the right slot is swapped.
     */
    public void updateClearButton() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7bb85d1de7c919ea69ef0b3950008049", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7bb85d1de7c919ea69ef0b3950008049");
            return;
        }
        // Example: a focused field holding "ab" shows the icon; emptying it or losing focus hides
        // it.
        if (isFocused() && !TextUtils.isEmpty(getText().toString())) {
            this.setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], clearDrawable, getCompoundDrawables()[3]);
            clearVisible = true;
        } else {
            this.setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
            clearVisible = false;
        }
    }

    /**
     * Only ACTION_UP is checked, so a press counts when the finger is lifted; every path returns
     * false.
     */
    public boolean handleClearTouch(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "9363d7eee692a6f16da327615d41ac61", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "9363d7eee692a6f16da327615d41ac61");
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // No right drawable means the icon is hidden, so the touch is ignored.
                if (getCompoundDrawables()[2] == null) {
                    return false;
                }
                // The hit zone is the strip from width minus paddingRight minus the icon width to
                // the right edge; for example, width 600, padding 20 and icon 48 give x > 532. The
                // inner test also requires clearVisible.
                if (event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
                    if (clearVisible && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
                        // setText("") also fires the text watcher, which calls updateClearButton;
                        // the direct call after it hides the icon either way.
                        setText("");
                        updateClearButton();
                    }
                }

                break;
        }

        // Returning false lets EditText go on to handle the touch, so focus and cursor placement
        // still work.
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "be36a0e105fc78de2cfe2ef36e34e919", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "be36a0e105fc78de2cfe2ef36e34e919");
        }
        return handleClearTouch(event);
    }

    /**
     * Gaining focus shows the icon if text is present; losing focus always hides it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0a48462dae5ca30bddbe00ca1cd1cf99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0a48462dae5ca30bddbe00ca1cd1cf99");
            return;
        }
        updateClearButton();
    }
}
