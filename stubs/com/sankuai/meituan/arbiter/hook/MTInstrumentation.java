// Stand-in for the activity-hook library's instrumentation base: an Instrumentation whose
// newActivity a subclass may override to create another activity than the one launched.
package com.sankuai.meituan.arbiter.hook;

import android.app.Instrumentation;

public class MTInstrumentation extends Instrumentation {
}
