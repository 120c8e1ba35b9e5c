package com.meituan.android.paybase.widgets.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The pay SDK's own number keyboard: digits, one extra key that depends on the keyboard type
 * (2: ".", 3: "X", else none) and a delete key. Keys go to the listener; the view never talks to
 * the system input method.
 */
public class SafeKeyBoardView extends LinearLayout {

    public static final String KEY_DELETE = "删除";

    public interface SafeKeyBoardListener {
        void onKeyInput(String key);

        void onKeyDelete();
    }

    private SafeKeyBoardListener listener;
    private int type = -1;

    public SafeKeyBoardView(Context context) {
        this(context, null);
    }

    public SafeKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setKeyboard(0);
    }

    public void setListener(SafeKeyBoardListener listener) {
        this.listener = listener;
    }

    public int getKeyboardType() {
        return type;
    }

    public void setKeyboard(int type) {
        if (this.type == type) {
            return;
        }
        this.type = type;
        removeAllViews();
        String extra = type == 2 ? "." : type == 3 ? "X" : "";
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", extra, "0", KEY_DELETE};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(getContext());
            final String value = keys[i];
            key.setText(value);
            key.setTag(value);
            key.setEnabled(!value.isEmpty());
            key.setOnClickListener(v -> press(value));
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** One key press, as a tap on the key gives it. */
    public void press(String key) {
        if (listener == null || key.isEmpty()) {
            return;
        }
        if (KEY_DELETE.equals(key)) {
            listener.onKeyDelete();
        } else {
            listener.onKeyInput(key);
        }
    }
}
