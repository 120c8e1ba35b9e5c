/*
 * Adds one SafeKeyBoardView, hidden, to the end of the given root layout and acts as its listener.
 * showKeyboard points the keys at an edit text, switches the key set and shows the view; each key
 * then replaces the field's selection or deletes before the cursor. The target stays set after
 * hideKeyboard, so calls to the view's press method made while it is hidden still edit the last
 * field.
 */
package com.meituan.android.paybase.widgets.keyboard;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Puts a {@link SafeKeyBoardView} at the bottom of a page's root layout and types its keys into
 * the edit text that asked for it; the page's scroll view, if any, is scrolled to that field.
 */
public class KeyboardBuilder implements SafeKeyBoardView.SafeKeyBoardListener {

    /**
     * Public flag kept in step only by showKeyboard and hideKeyboard; changing the view's
     * visibility elsewhere does not update it.
     */
    public boolean isShowing;
    private final LinearLayout root;
    private final ScrollView scrollView;
    private final SafeKeyBoardView keyboard;
    private EditText target;

    public KeyboardBuilder(Context context, LinearLayout root) {
        this(context, root, null);
    }

    public KeyboardBuilder(Context context, LinearLayout root, ScrollView scrollView) {
        this.root = root;
        this.scrollView = scrollView;
        keyboard = new SafeKeyBoardView(context);
        keyboard.setListener(this);
        keyboard.setVisibility(View.GONE);
        // With a null root the keyboard is built but never attached, so showing it puts nothing on
        // screen.
        if (root != null) {
            root.addView(keyboard);
        }
    }

    public SafeKeyBoardView getKeyboardView() {
        return keyboard;
    }

    public void showKeyboard(EditText editText, int type) {
        target = editText;
        keyboard.setKeyboard(type);
        keyboard.setVisibility(View.VISIBLE);
        isShowing = true;
        if (scrollView != null && editText != null) {
            // Posted so the scroll runs after the layout pass that makes the keyboard visible.
            // getTop is relative to the field's own parent, so it matches the scroll offset when
            // the field sits directly in the scroll content.
            scrollView.post(() -> scrollView.smoothScrollTo(0, editText.getTop()));
        }
    }

    public void hideKeyboard() {
        keyboard.setVisibility(View.GONE);
        isShowing = false;
    }

    @Override
    public void onKeyInput(String key) {
        if (target == null) {
            return;
        }
        Editable text = target.getText();
        // A negative selection, meaning no cursor, counts as 0, so the key goes at the start. Min
        // and max order the bounds, since the selection end can come before its start.
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), key);
    }

    @Override
    public void onKeyDelete() {
        if (target == null) {
            return;
        }
        Editable text = target.getText();
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        // A selection is removed whole; otherwise one char before the cursor goes, and a cursor at
        // 0 deletes nothing.
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(start - 1, start);
        }
    }
}
