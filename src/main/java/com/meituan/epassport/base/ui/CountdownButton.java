/*
 * Shows a countdown on a button after a code is sent, driven by a TickerHandler whose callbacks
 * update the text. onStart saves the current label, disables the button and shows the seconds
 * left. onTick refreshes the seconds, and onFinished restores the label, reapplies the enabled
 * text colour and calls the completion listener. The button is not re-enabled here; that is left
 * to the listener or to setButtonEnabled, which refuses while the ticker is still running.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;

import com.meituan.epassport.base.extra.TickerHandler;
import com.meituan.epassport.base.theme.BizThemeManager;

import java.util.Locale;

/**
 * The "get code" button: once a code is sent it counts down 60 seconds, disabled and showing the
 * seconds left; at the end it shows its label again and tells its listener, which enables it.
 */
public class CountdownButton extends Button {
    /**
     * With remains = 42 this formats as "42s后重试"; %d accepts the long passed in.
     */
    private static final String COUNTDOWN_FORMAT = "%ds后重试";
    private final TickerHandler ticker;
    private OnCompletionListener completionListener;
    private CharSequence label;
    private boolean needThemeColor;
    private ColorStateList enabledTextColor;

    public CountdownButton(Context context) {
        this(context, null);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ticker = new TickerHandler(new TickerHandler.TickerHandlerListener() {
            @Override
            public void onStart(long remains) {
                // The label is captured before the first countdown text replaces it, so onFinished
                // can put it back.
                label = getText();
                setEnabled(false);
                showRemaining(remains);
            }

            @Override
            public void onTick(long remains) {
                showRemaining(remains);
            }

            @Override
            public void onFinished() {
                // The button stays disabled after this; enabling is left to the completion
                // listener.
                setText(label);
                applyEnabledColor();
                if (completionListener != null) {
                    completionListener.onCompleted();
                }
            }
        });
    }

    private void showRemaining(long remains) {
        setText(String.format(Locale.getDefault(), COUNTDOWN_FORMAT, remains));
    }

    /**
     * An explicit colour from setTextEnableColor wins over the theme colour; if neither is set,
     * the text colour is left as it is.
     */
    private void applyEnabledColor() {
        if (enabledTextColor != null) {
            setTextColor(enabledTextColor);
        } else if (needThemeColor) {
            setTextColor(BizThemeManager.INSTANCE.getThemeColor());
        }
    }

    public void setNeedThemeColor(boolean needThemeColor) {
        this.needThemeColor = needThemeColor;
        applyEnabledColor();
    }

    public void setTextEnableColor(ColorStateList color) {
        this.enabledTextColor = color;
        applyEnabledColor();
    }

    public void start() {
        ticker.start();
    }

    public void startCountdown() {
        start();
    }

    /** Enables the button unless a countdown is running. */
    public void setButtonEnabled() {
        // Guards against re-enabling the button while seconds are still counting down.
        if (ticker.isFinished()) {
            setEnabled(true);
        }
    }

    public void setCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public interface OnCompletionListener {
        void onCompleted();
    }
}
