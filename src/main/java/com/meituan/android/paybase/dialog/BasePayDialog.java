/*
 * Lays out the alert in onCreate from fields set before the dialog is first created. Each text
 * view is hidden when its text is empty, the error code is appended to the message, and listed
 * parts of the message become tappable coloured spans. Both buttons go through onButton, which
 * runs the callback and then dismisses only if autoDismiss is on and the dialog still shows. The
 * divider between the buttons appears only when both button texts are set.
 */
package com.meituan.android.paybase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meituan.android.paybase.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pay screens' alert: an optional title, a message, an optional error code, and one or two
 * buttons (left and right). A button closes the dialog after its callback, unless auto-dismiss
 * is turned off.
 */
public class BasePayDialog extends BaseDialog {

    /** The buttons' look: both alike, or the right one stressed. */
    public enum BtnType { SAME, DIFF }

    public interface OnClickDialogButton {
        /**
         * Receives the dialog so a callback can close it itself when auto-dismiss is off.
         */
        void onClickButton(Dialog dialog);
    }

    public interface OnClickSpanListener {
        /**
         * Receives the tapped text, the same string the span was registered under.
         */
        void onClickSpan(Dialog dialog, String text);
    }

    /** A part of the message shown in a colour that reacts to a tap. */
    public static class SpanSpec {
        /**
         * Applied as the span's text colour when it is drawn.
         */
        public final int color;
        public final OnClickSpanListener listener;

        public SpanSpec(int color, OnClickSpanListener listener) {
            this.color = color;
            this.listener = listener;
        }
    }

    /** The parts of the message to highlight, by their text. */
    protected final Map<String, SpanSpec> spanSpecs = new LinkedHashMap<>();

    protected CharSequence title;
    protected CharSequence message;
    protected String errorCode;
    protected String leftText;
    protected String rightText;
    protected OnClickDialogButton leftListener;
    protected OnClickDialogButton rightListener;
    protected int leftColor;
    protected int rightColor;
    protected int iconResId;
    protected int iconColor;
    protected String hint;
    protected BtnType btnType = BtnType.SAME;
    /**
     * On by default, so either button closes the dialog after its callback.
     */
    protected boolean autoDismiss = true;

    public BasePayDialog(Context context) {
        // Always takes the pay dialog theme, whatever BaseDialog's other constructor allows.
        super(context, R.style.paybase__dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paybase__dialog_base);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background, so only the layout's own shape shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        bind((TextView) findViewById(R.id.paybase__dialog_title), title);
        android.widget.ImageView icon = findViewById(R.id.paybase__dialog_icon);
        // An icon id of 0 hides the view and skips the image and the tint.
        icon.setVisibility(iconResId == 0 ? View.GONE : View.VISIBLE);
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
            if (iconColor != 0) {
                icon.setColorFilter(iconColor);
            }
        }
        bind((TextView) findViewById(R.id.paybase__dialog_hint), hint);
        CharSequence text = message;
        if (!TextUtils.isEmpty(errorCode)) {
            // With no message, code "E1" gives "(E1)"; an empty or null code adds nothing.
            text = (text == null ? "" : text) + "(" + errorCode + ")";
        }
        TextView messageView = findViewById(R.id.paybase__dialog_message);
        bind(messageView, text);
        // Runs after bind, so the spanned text replaces the plain text just set.
        highlight(messageView, text);
        TextView left = findViewById(R.id.paybase__dialog_left_button);
        TextView right = findViewById(R.id.paybase__dialog_right_button);
        bind(left, leftText);
        bind(right, rightText);
        // The current listeners are passed in here, so listeners set after creation never reach
        // the buttons.
        left.setOnClickListener(BasePayDialog$$Lambda$1.create(this, leftListener));
        right.setOnClickListener(BasePayDialog$$Lambda$2.create(this, rightListener));
        // 0 keeps the colour from the layout.
        if (leftColor != 0) {
            left.setTextColor(leftColor);
        }
        if (rightColor != 0) {
            right.setTextColor(rightColor);
        }
        // Shown only when both buttons have text; one button alone stands without the divider.
        findViewById(R.id.paybase__dialog_divider).setVisibility(
                TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    private void highlight(TextView view, CharSequence text) {
        // Leaves the plain text in place when nothing is listed or the text is empty.
        if (spanSpecs.isEmpty() || TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        for (Map.Entry<String, SpanSpec> entry : spanSpecs.entrySet()) {
            // indexOf finds only the first occurrence, and a part missing from the text is
            // skipped. Example: in "Pay 5 yuan, see rules" the key "rules" spans indices 16 to 21.
            int start = text.toString().indexOf(entry.getKey());
            if (start < 0) {
                continue;
            }
            final SpanSpec spec = entry.getValue();
            final String part = entry.getKey();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (spec.listener != null) {
                        spec.listener.onClickSpan(BasePayDialog.this, part);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // Only the colour is set, without the default link styling, so no underline is
                    // drawn.
                    paint.setColor(spec.color);
                }
            }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
        // Without this movement method the TextView does not pass taps on to the spans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void bind(TextView view, CharSequence text) {
        view.setText(text);
        // Empty or null text hides the view, so fields that were never set take no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void onButton(BasePayDialog dialog, OnClickDialogButton listener) {
        if (listener != null) {
            listener.onClickButton(dialog);
        }
        // isShowing is checked because the callback may already have closed the dialog.
        if (dialog.autoDismiss && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Both buttons share onButton, so left and right differ only in their listener.
     */
    public static void onFirstButtonClick(BasePayDialog dialog, OnClickDialogButton listener, View view) {
        onButton(dialog, listener);
    }

    public static void onSecondButtonClick(BasePayDialog dialog, OnClickDialogButton listener, View view) {
        onButton(dialog, listener);
    }

    public static void onDialogClick(BasePayDialog dialog, View view) {
        // Closes the dialog without calling any listener.
        dialog.dismiss();
    }

    public String getErrorCodeStr() {
        // The raw code as set, without the brackets added to the message.
        return errorCode;
    }
}
