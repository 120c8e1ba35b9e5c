/* Stand-in for the risk-verification SDK's behaviour recorder, which reports how the user typed
 * and tapped to the risk check: nothing is collected here. */
package com.meituan.android.yoda.model.behavior;

import android.app.Dialog;
import android.view.View;

public final class Recorder {
    private Recorder() {
    }

    public static void record(View view, String input) {
    }

    public static void a(View view, String input) {
        record(view, input);
    }

    public static void track(Dialog dialog) {
    }
}
