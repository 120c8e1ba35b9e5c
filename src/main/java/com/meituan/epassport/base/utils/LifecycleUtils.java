/*
 * Static checks that tell whether an activity can no longer be used: it is null, finishing, or
 * destroyed, with the destroyed flag read only on API 17 and later.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.os.Build;

public class LifecycleUtils {

    /**
     * @return activity为空、正在结束或已销毁时返回true，否则返回false
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isActivityDestroyed(activity);
    }

    /** True also for a context that is no activity. */
    public static boolean isActivityFinishing(android.content.Context context) {
        // A null context also fails the instanceof test and yields true.
        return !(context instanceof Activity) || isActivityDestroyed((Activity) context);
    }
}
