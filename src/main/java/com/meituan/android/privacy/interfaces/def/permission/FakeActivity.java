package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.Context;

/**
 * An activity that is never shown, over a given context, so that the system can be asked
 * activity-scoped questions (whether to show a permission rationale) without a screen.
 */
public class FakeActivity extends Activity {
    public FakeActivity(Context base) {
        attachBaseContext(base);
    }
}
