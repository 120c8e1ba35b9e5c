// Stand-in for China Unicom's cloud one-key sign-in SDK (a carrier sign-in provider that can't be
// had here): with no SIM, both calls fail unless a test sets the answer.
package com.ztuni;

import android.content.Context;

public class Ztuni {
    /** Set by a test to have the carrier answer with this result. */
    public static volatile LoginResult result;

    public static void a(Context context, String appId, String appKey) {
    }

    /** Log switch. */
    public static void a(boolean enabled) {
    }

    /** Time-out, in ms. */
    public static void a(long timeoutMs) {
    }

    /** Pre-login: the masked number. */
    public static void a(OperationCallback<LoginResult> callback) {
        answer(callback);
    }

    /** Login: the access code. */
    public static void b(OperationCallback<LoginResult> callback) {
        answer(callback);
    }

    static void answer(OperationCallback<LoginResult> callback) {
        if (result == null) {
            callback.a(new ZtuniException(-1, "not available"));
        } else {
            callback.a(result);
        }
    }
}
