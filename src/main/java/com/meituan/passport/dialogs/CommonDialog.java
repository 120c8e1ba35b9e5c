/*
 * Wraps WarningDialog.Builder so that callers can use confirm and cancel names. Each setter
 * forwards to the matching positive or negative setter, and build returns the WarningDialog held
 * by the wrapped builder.
 */
package com.meituan.passport.dialogs;

import android.view.View;

/** The two-button dialog (WarningDialog) under the names that the carrier login pages use. */
public class CommonDialog {

    public static class Builder {
        /**
         * The wrapped builder makes one WarningDialog up front, so build returns that same
         * instance on every call. The style stays at two buttons, because no setter here changes
         * it.
         */
        private final WarningDialog.Builder builder = WarningDialog.Builder.newBuilder();

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setConfirmText(String text) {
            builder.setPositiveText(text);
            return this;
        }

        public Builder setCancelText(String text) {
            builder.setNegativeText(text);
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            builder.setPositiveListener(listener);
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            builder.setNegativeListener(listener);
            return this;
        }

        /** The same builder under the names of the buttons' places. */
        public Builder setPositiveText(String text) {
            // Going through the confirm and cancel setters keeps a single path to the wrapped
            // builder, so both namings set the same field and the later call wins.
            return setConfirmText(text);
        }

        public Builder setNegativeText(String text) {
            return setCancelText(text);
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            return setConfirmListener(listener);
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            return setCancelListener(listener);
        }

        public WarningDialog build() {
            return builder.build();
        }
    }
}
