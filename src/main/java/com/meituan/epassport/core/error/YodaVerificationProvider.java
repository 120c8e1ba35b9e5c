/*
 * Starts the Yoda confirmation flow for a server error and chooses the network environment it
 * reports. createYodaBuilder decides from the error code and the error's request code whether
 * verification is required. The caller adds a two-string listener and builds a YodaMessage.
 * showYodaVerification then starts confirmation with that message's request code and forwards the
 * successful result to the listener. setSandboxMode and setNetEnv each pass a fresh NetEnvHook to
 * YodaPlugins.
 */
package com.meituan.epassport.core.error;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.epassport.network.EnvInfoHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public class YodaVerificationProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The message must carry a request code and a listener; the listener is looked up only when a
     * response arrives, not when confirmation starts.
     */
    public static void showYodaVerification(FragmentActivity activity, final YodaMessage message) throws Exception {
        if (PatchProxy.isSupport(new Object[]{activity, message}, null, changeQuickRedirect, true, "14fa3c078474afdd2482333aa7ce85fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, message}, null, changeQuickRedirect, true, "14fa3c078474afdd2482333aa7ce85fa");
            return;
        }
        YodaConfirm.getInstance(activity, new YodaResponseListener() {
            @Override
            public void onYodaResponse(String s, String s1) {
                if (PatchProxy.isSupport(new Object[]{s, s1}, this, changeQuickRedirect, false, "a63334a0a577be1a1d961b47b557b581", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, s1}, this, changeQuickRedirect, false, "a63334a0a577be1a1d961b47b557b581");
                    return;
                }
                // Both response strings go unchanged to the message's listener; a message built
                // without a listener throws here when the response arrives.
                Func2<String, String, Void> listener = YodaMessage.getListener(message);
                listener.call(s, s1);
            }

            // Cancellation and errors stop in these handlers and never reach the message's
            // listener, so the caller hears back only through onYodaResponse.
            @Override
            public void onCancel(String s) {

            }

            @Override
            public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {

            }
        }).startConfirm(message.getRequestCode());
    }


    /**
     * Six codes can mark verification as required, but only if the exception also carries a
     * non-empty request code; for example code 2010 with an empty request code leaves required
     * false and requestCode null.
     */
    public static YodaMessage.Builder createYodaBuilder(ServerException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, null, changeQuickRedirect, true, "66f63209d0033ba5d5d41a1bfa8ee158", 4611686018427387904L)) {
            return (YodaMessage.Builder) PatchProxy.accessDispatch(new Object[]{exception}, null, changeQuickRedirect, true, "66f63209d0033ba5d5d41a1bfa8ee158");
        }
        YodaMessage.Builder builder = new YodaMessage.Builder();
        switch (exception.code) {
            case 2001:
            case 2010:
            case 2017:
            case 2019:
            case 2003:
            case 2004:
                // In the matched branch, a missing request code leaves required at its default of
                // false instead of setting it explicitly.
                if (!TextUtils.isEmpty(exception.getRequestCode())) {
                    builder.setRequired(true);
                    builder.setRequestCode(exception.getRequestCode());
                }
                break;
            default:
                builder.setRequired(false);
        }
        return builder;
    }

    /**
     * The flag is captured in the hook, so its getNetEnv returns 4 when sandbox mode was requested
     * and 1 otherwise, every time it is asked.
     */
    public static void setSandboxMode(final boolean sandboxMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(sandboxMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "145e7b9cbeb648628af4062ab5b85981", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(sandboxMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "145e7b9cbeb648628af4062ab5b85981");
            return;
        }
        YodaPlugins.b()
                .a(new NetEnvHook() {
                    @Override
                    public int getNetEnv() {
                        return sandboxMode ? 4 : 1;
                    }
                });
    }

    /**
     * An index outside EnvInfoHelper.hostWeights becomes 0, so for an array of length 3 both env 5
     * and env -1 read hostWeights[0].
     */
    public static void setNetEnv(int env) {
        if (PatchProxy.isSupport(new Object[]{env}, null, changeQuickRedirect, true, "c1a12bd8674a7d41cf5bf3bf2a0be2cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{env}, null, changeQuickRedirect, true, "c1a12bd8674a7d41cf5bf3bf2a0be2cf");
            return;
        }
        // The bounds check uses the array length at this moment, while the element itself is read
        // later, inside getNetEnv.
        final int validEnv = env < 0 || env >= EnvInfoHelper.hostWeights.length ? 0 : env;
        YodaPlugins.b()
                .a(new NetEnvHook() {
                    @Override
                    public int getNetEnv() {
                        return EnvInfoHelper.hostWeights[validEnv];
                    }
                });
    }

    /**
     * Carries the request code and listener for one confirmation; the builder's required flag is
     * not copied, so callers read it before build().
     */
    public static final class YodaMessage {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String requestCode;
        public Func2<String, String, Void> listener;

        private YodaMessage(Builder builder) {
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "82fcea778f736232568d8157fd3bc6ee", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "82fcea778f736232568d8157fd3bc6ee");
                return;
            }
            this.listener = Builder.getListener(builder);
            this.requestCode = Builder.getRequestCode(builder);
        }

        public static Func2 getListener(YodaMessage message) {
            return message.listener;
        }

        public String getRequestCode() {
            return requestCode;
        }

        /**
         * Chainable builder; required, requestCode and listener stay false or null until set,
         * either by createYodaBuilder or by the caller.
         */
        public static final class Builder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public boolean required;
            public String requestCode;
            public Func2<String, String, Void> listener;

            public boolean isRequired() {
                return required;
            }

            public static Func2 getListener(Builder builder) {
                return builder.listener;
            }

            public static String getRequestCode(Builder builder) {
                return builder.requestCode;
            }

            public YodaMessage.Builder setListener(Func2<String, String, Void> listener) {
                this.listener = listener;
                return this;
            }

            public YodaMessage.Builder setRequestCode(String requestCode) {
                this.requestCode = requestCode;
                return this;
            }

            public YodaMessage.Builder setRequired(boolean required) {
                this.required = required;
                return this;
            }

            public YodaMessage build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a49e97cc8a0ecd8ffb60f7f6288bddf", 4611686018427387904L)) {
                    return (YodaMessage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a49e97cc8a0ecd8ffb60f7f6288bddf");
                }
                return new YodaMessage(this);
            }
        }
    }
}
