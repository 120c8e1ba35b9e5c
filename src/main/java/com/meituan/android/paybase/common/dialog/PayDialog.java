/*
 * Alert dialog for pay screens. Its content fields come from the base dialog and are filled in by
 * a fluent Builder. The Builder creates one PayDialog up front and every setter writes straight
 * into it, so build, create and a() all return that same instance. When a page was named through
 * the Builder, showing the dialog records a view event for that page through AnalyseUtils. The
 * static helper closes a dialog only while it is showing.
 */
package com.meituan.android.paybase.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.BasePayDialog;

/**
 * The pay screens' alert, made by its Builder. Showing it reports a view of its page when the
 * builder named one.
 */
public class PayDialog extends BasePayDialog {
    /**
     * While null, show reports nothing; the Builder sets it through a(String).
     */
    protected String pageInfo;

    public PayDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Recorded after super.show as a "view" entry with the page, "dialog_show" and null
        // fields.
        super.show();
        if (pageInfo != null) {
            AnalyseUtils.b(pageInfo, "dialog_show", null);
        }
    }

    /** Closes the dialog when it is on screen. */
    public static void dismissIfActive(Dialog dialog) {
        // Null or hidden dialogs are ignored, so repeated calls do no harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        /**
         * Created in the constructor and returned by every build method. Using the builder again
         * after building changes the dialog already handed out.
         */
        private final PayDialog dialog;

        public Builder(Context context) {
            dialog = new PayDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.title = title;
            return this;
        }

        public Builder b(CharSequence title) {
            return setTitle(title);
        }

        public Builder setMessage(CharSequence message) {
            dialog.message = message;
            return this;
        }

        public Builder setContent(CharSequence message) {
            return setMessage(message);
        }

        public Builder c(CharSequence message) {
            return setMessage(message);
        }

        public Builder setErrorCode(String code) {
            dialog.errorCode = code;
            return this;
        }

        /** Names the page whose view is reported when the dialog shows. */
        public Builder a(String pageInfo) {
            dialog.pageInfo = pageInfo;
            return this;
        }

        /**
         * Sets the left button's text and listener together; a(String, listener),
         * setNegativeButton and setCancelButton all end here.
         */
        public Builder setLeftButton(String text, OnClickDialogButton listener) {
            dialog.leftText = text;
            dialog.leftListener = listener;
            return this;
        }

        public Builder a(String text, OnClickDialogButton listener) {
            return setLeftButton(text, listener);
        }

        public Builder setNegativeButton(String text, OnClickDialogButton listener) {
            return setLeftButton(text, listener);
        }

        /**
         * setButton, setPositiveButton, setConfirmButton and b(String, listener) all end here, so
         * a one-button dialog uses the right slot.
         */
        public Builder setRightButton(String text, OnClickDialogButton listener) {
            dialog.rightText = text;
            dialog.rightListener = listener;
            return this;
        }

        /** The only button of a one-button dialog. */
        public Builder setButton(String text, OnClickDialogButton listener) {
            return setRightButton(text, listener);
        }

        public Builder b(String text, OnClickDialogButton listener) {
            return setRightButton(text, listener);
        }

        public Builder setPositiveButton(String text, OnClickDialogButton listener) {
            return setRightButton(text, listener);
        }

        public Builder setConfirmButton(String text, OnClickDialogButton listener) {
            return setRightButton(text, listener);
        }

        public Builder setCancelButton(String text, OnClickDialogButton listener) {
            return setLeftButton(text, listener);
        }

        public Builder setLeftButtonColor(int color) {
            dialog.leftColor = color;
            return this;
        }

        public Builder setRightButtonColor(int color) {
            dialog.rightColor = color;
            return this;
        }

        public Builder setButtonTextColor(int color) {
            // Sets both colours, so a later setLeftButtonColor or setRightButtonColor overrides
            // just one of them.
            return setLeftButtonColor(color).setRightButtonColor(color);
        }

        public Builder b(int color) {
            return setButtonTextColor(color);
        }

        public Builder setBtnType(BtnType type) {
            dialog.btnType = type;
            return this;
        }

        public Builder setEmphasizeRightButton(boolean emphasize) {
            // true gives BtnType.DIFF and false gives BtnType.SAME; a later setBtnType call
            // replaces the choice.
            return setBtnType(emphasize ? BtnType.DIFF : BtnType.SAME);
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            dialog.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Applied to the dialog at once rather than stored in a field, unlike the content
            // setters.
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder a(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder setIcon(int resId) {
            dialog.iconResId = resId;
            return this;
        }

        public Builder setIconColor(int color) {
            dialog.iconColor = color;
            return this;
        }

        public Builder setHint(String hint) {
            dialog.hint = hint;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder b(boolean cancel) {
            return setCanceledOnTouchOutside(cancel);
        }

        /** Shows the part of the message in the colour; a tap on it goes to the listener. */
        public Builder setHighlightText(String text, int color, OnClickSpanListener listener) {
            // A null text is ignored; otherwise the text is the key for its colour and tap
            // listener.
            if (text != null) {
                dialog.spanSpecs.put(text, new SpanSpec(color, listener));
            }
            return this;
        }

        public PayDialog build() {
            // build, create and a() return the same object, so calling more than one of them gives
            // one dialog, not copies.
            return dialog;
        }

        public PayDialog create() {
            return dialog;
        }

        public PayDialog a() {
            return dialog;
        }
    }
}
