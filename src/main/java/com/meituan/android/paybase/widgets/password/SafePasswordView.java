/*
 * Holds the typed digits in a StringBuilder capped at LENGTH and mirrors them as dots in six
 * equal-width text views. Each append, delete or clear redraws the boxes and hands the listener
 * the whole password and whether it is full. A full password locks input, so append and deleteLast
 * do nothing until clear or reset; the animation action runs right after the listener has seen the
 * full password.
 */
package com.meituan.android.paybase.widgets.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes that show a dot for each digit of the pay password. When the sixth digit arrives the
 * view reports the whole password as ended, takes no more input until it is cleared or reset,
 * and then runs the animation action that its owner set.
 */
public class SafePasswordView extends LinearLayout {

    public static final int LENGTH = 6;

    public interface SafePasswordListener {
        void onPasswordUpdated(String password, boolean ended);
    }

    public interface AnimationAction {
        void onAnimationEnd();
    }

    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private SafePasswordListener listener;
    private AnimationAction animationAction;
    private boolean inputDisabled;

    public SafePasswordView(Context context) {
        this(context, null);
    }

    public SafePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            addView(boxes[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setListener(SafePasswordListener listener) {
        this.listener = listener;
    }

    public void setOnAnimationFinish(AnimationAction action) {
        this.animationAction = action;
    }

    public boolean isInputDisabled() {
        return inputDisabled;
    }

    public String getPassword() {
        return password.toString();
    }

    public void append(String key) {
        if (inputDisabled || key == null) {
            return;
        }
        // Characters past the sixth are dropped: with four digits held, appending "123" keeps
        // "12", and the password ends.
        for (int i = 0; i < key.length() && password.length() < LENGTH; i++) {
            password.append(key.charAt(i));
        }
        // ended is also stored as the lock, so a partial password leaves input open.
        boolean ended = password.length() == LENGTH;
        inputDisabled = ended;
        update(ended);
        // Called on the same thread, directly after update has told the listener.
        if (ended && animationAction != null) {
            animationAction.onAnimationEnd();
        }
    }

    public void deleteLast() {
        // Once locked, even deleting is refused, so only clear or reset can undo a full password.
        if (inputDisabled || password.length() == 0) {
            return;
        }
        password.deleteCharAt(password.length() - 1);
        update(false);
    }

    /** Empties the boxes and takes input again. */
    public void clear() {
        password.setLength(0);
        inputDisabled = false;
        update(false);
    }

    public void reset() {
        clear();
    }

    private void update(boolean ended) {
        for (int i = 0; i < LENGTH; i++) {
            // Dots are drawn by count only; the digits themselves never reach the boxes.
            boxes[i].setText(i < password.length() ? "\u25CF" : "");
        }
        if (listener != null) {
            // The listener gets a fresh String each time, including the empty one after clear.
            listener.onPasswordUpdated(password.toString(), ended);
        }
    }
}
