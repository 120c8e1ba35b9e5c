/*
 * Builds the settings for a picture-captcha dialog from a server error and shows that dialog.
 * createCaptchaBuilder maps the error code to a message string and an enabled flag on a
 * CaptchaMessage.Builder. The caller checks the builder's enabled flag, adds text, image size and
 * a listener, and calls build(). It then passes the resulting CaptchaMessage to showPicCaptcha,
 * which adds a PicCaptchaDialogFragment to the given FragmentManager.
 */
package com.meituan.epassport.core.error;

import android.support.annotation.MainThread;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.R;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public class PicCaptchaProvider {
    /**
     * When PatchProxy reports support through this field, each guarded method below hands its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @MainThread
    public static PicCaptchaDialogFragment showPicCaptcha(FragmentManager manager, CaptchaMessage message) {
        if (PatchProxy.isSupport(new Object[]{manager, message}, null, changeQuickRedirect, true, "034e5bdd7d112f5dea8fbcee7bdd9b7e", 4611686018427387904L)) {
            return (PicCaptchaDialogFragment) PatchProxy.accessDispatch(new Object[]{manager, message}, null, changeQuickRedirect, true, "034e5bdd7d112f5dea8fbcee7bdd9b7e");
        }
        // A missing or destroyed manager yields null instead of a fragment, so callers must allow
        // a null return.
        if (manager == null || manager.isDestroyed()) {
            return null;
        }
        // Message resource, image size and text come from the message and the listener becomes the
        // dialog's callback; a null message fails here on the first getter.
        PicCaptchaDialogFragment fragment = PicCaptchaDialogFragment.newInstance(CaptchaMessage.getMessageRes(message),
                CaptchaMessage.getImageSize(message), message.text)
                .setCallback(CaptchaMessage.getListener(message));
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // at the cost that the add can be lost if that state is later restored.
        manager.beginTransaction()
                .add(fragment, "pic")
                .commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Only error codes 2001, 2003 and 2004 produce an enabled builder; for example code 2003 sets
     * the captcha-error string with enabled true, while any other code leaves messageRes at 0 with
     * enabled false.
     */
    public static CaptchaMessage.Builder createCaptchaBuilder(ServerException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, null, changeQuickRedirect, true, "f530be0c6e1b14d8fbaf1212de8ae060", 4611686018427387904L)) {
            return (CaptchaMessage.Builder) PatchProxy.accessDispatch(new Object[]{exception}, null, changeQuickRedirect, true, "f530be0c6e1b14d8fbaf1212de8ae060");
        }
        CaptchaMessage.Builder builder = new CaptchaMessage.Builder();
        boolean enabled = true;
        switch (exception.code) {
            case 2001:
                builder.setMessageRes(R.string.biz_account_safety_verify_click);
                break;
            case 2003:
            case 2004:
                builder.setMessageRes(R.string.biz_passport_captcha_error);
                break;
            default:
                // For unmatched codes no message resource is set, so the builder keeps its default
                // of 0.
                enabled = false;
        }
        builder.setEnabled(enabled);
        return builder;
    }

    /**
     * Holds the built captcha settings; the enabled flag is not copied here, so it can be read
     * only on the Builder, before build() is called.
     */
    public static class CaptchaMessage {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String text;
        public int messageRes;
        public int imageSize;
        public Func1<String, Void> listener;

        /**
         * Copies text, message resource, image size and listener from the builder; later changes
         * to the builder do not reach this message.
         */
        private CaptchaMessage(Builder builder) {
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "d09588669aaf66033a143e053bb61c29", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "d09588669aaf66033a143e053bb61c29");
                return;
            }
            this.text = Builder.getText(builder);
            this.messageRes = Builder.getMessageRes(builder);
            this.imageSize = Builder.getImageSize(builder);
            this.listener = Builder.getListener(builder);
        }

        public static Func1 getListener(CaptchaMessage message) {
            return message.listener;
        }

        public static int getMessageRes(CaptchaMessage message) {
            return message.messageRes;
        }

        public static int getImageSize(CaptchaMessage message) {
            return message.imageSize;
        }

        /**
         * Mutable builder whose setters return the same instance so calls can be chained; every
         * field starts at its Java default (false, 0 or null) until it is set.
         */
        public static final class Builder {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Set by createCaptchaBuilder to show whether the error code calls for a captcha;
             * build() does not look at it.
             */
            public boolean enabled;
            @StringRes
            public int messageRes;
            public Func1<String, Void> listener;
            public int imageSize;
            public String text;

            public static String getText(Builder builder) {
                return builder.text;
            }

            public static int getMessageRes(Builder builder) {
                return builder.messageRes;
            }

            public static int getImageSize(Builder builder) {
                return builder.imageSize;
            }

            public static Func1 getListener(Builder builder) {
                return builder.listener;
            }

            public boolean isEnabled() {
                return enabled;
            }

            public String getText() {
                return text;
            }

            public CaptchaMessage.Builder setText(String text) {
                this.text = text;
                return this;
            }

            public CaptchaMessage.Builder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            public CaptchaMessage.Builder setMessageRes(int messageRes) {
                this.messageRes = messageRes;
                return this;
            }

            public CaptchaMessage.Builder setImageSize(int imageSize) {
                this.imageSize = imageSize;
                return this;
            }

            public CaptchaMessage.Builder setListener(Func1<String, Void> listener) {
                this.listener = listener;
                return this;
            }

            /**
             * Builds without any validation, so an unset listener or message resource carries over
             * into the message as null or 0.
             */
            public CaptchaMessage build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27496ff649cd662b9d9b0c893119459d", 4611686018427387904L)) {
                    return (CaptchaMessage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27496ff649cd662b9d9b0c893119459d");
                }
                return new CaptchaMessage(this);
            }
        }
    }
}
