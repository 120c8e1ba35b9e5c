/*
 * Starts the hot-fix patch framework with the app's identifiers. init chooses the path: in the
 * main process initRobust runs at once on the calling thread, otherwise start is queued on the
 * shared executor and reaches initRobust through initRobustNow. initRobust hands Robust.init a
 * provider for version, uuid, channel and user id, and logs and reports any failure instead of
 * throwing it.
 */
package com.meituan.banma.paotui.utility;

import android.content.Context;

import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.assistant.report.Robust;
import com.meituan.robust.assistant.report.RobustParamsProvider;

public class RobustHotFix {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "RobustHotFix";
    /**
     * Read once when the class loads, so later changes to the uuid in AppInfo are not seen by
     * getUuid.
     */
    public static String uuid = AppInfo.getUuid();

    public static String getUuid() {
        return uuid;
    }

    private static void initRobust(final Context context, boolean async) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(async ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 6453092)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(async ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 6453092);
            return;
        }
        try {
            // The user id is captured before init, so getUserID keeps returning this value even if
            // the logged-in user changes afterwards.
            final long userId = AppPrefs.getUserId();
            Robust.init(context, new RobustParamsProvider() {
                @Override
                public String getVersionName(Context ctx) {
                    // The version name is a fixed literal and is not read from the running build.
                    return "3.54.3.1085";
                }

                @Override
                public String getUUID(Context ctx) {
                    return RobustHotFix.getUuid();
                }

                @Override
                public String getChannel(Context ctx) {
                    return AppInfo.walleChannelUrl;
                }

                @Override
                public long getUserID(Context ctx) {
                    return userId;
                }
            });
        } catch (Throwable throwable) {
            // Any Throwable, errors included, is logged and reported to Metrics, so a failed patch
            // setup does not stop the caller.
            LogUtils.errorObject(TAG, throwable);
            Metrics.a(throwable, 1, TAG, true);
        }
    }

    public static void init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3014578)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3014578);
        } else if (CommonUtil.isMainProcess(context)) {
            initRobust(context, false);
        } else {
            ThreadUtils.getExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    RobustHotFix.start(context);
                }
            });
        }
    }

    private static void initRobustNow(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15685241)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15685241);
        } else {
            initRobust(context, true);
        }
    }

    public static void start(Context context) {
        initRobustNow(context);
    }
}
