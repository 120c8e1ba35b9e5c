// Stand-in for the activity-hook library's instrumentation base: an Instrumentation whose
// newActivity a subclass may override to create another activity than the one launched. The
// instrumentations that the app adds form a chain: what one hands on (super.newActivity) goes to
// the one added before it, and the first creates the activity.
package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

public class MTInstrumentation extends Instrumentation {
    /** The instrumentation added before this one; null for the first. */
    MTInstrumentation previous;

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return previous != null ? previous.newActivity(cl, className, intent) : super.newActivity(cl, className, intent);
    }
}
