package com.meituan.android.paybase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that shows a request in progress: while progressing it takes no clicks and shows
 * "..." after its text; stopping gives the text and the clicks back.
 */
public class ProgressButton extends Button {

    private boolean progressing;
    private CharSequence idleText;

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {
        if (progressing) {
            return;
        }
        progressing = true;
        idleText = getText();
        setClickable(false);
        setText(idleText + "...");
    }

    public void stopProgress() {
        if (!progressing) {
            return;
        }
        progressing = false;
        setClickable(true);
        setText(idleText);
    }

    public boolean isProgressing() {
        return progressing;
    }
}
