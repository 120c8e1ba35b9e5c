/*
 * Wraps the platform AlertDialog.Builder so the permission code can chain calls and stay on its
 * own Builder type.
 */
package com.meituan.banma.permission;

import android.content.Context;
import android.content.DialogInterface;

/** The permission dialogs' builder: the system one, with its setters kept to this type. */
public final class AlertDialog {
    /**
     * Returns a new Builder each call, never a shared one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Only these six setters return this type; any other platform setter returns the platform
     * builder and ends the chain.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            // Each override calls super and then returns this.
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }
    }
}
