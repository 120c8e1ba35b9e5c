/*
 * Adapts the capture module's Logger to LogUtils, so messages logged there go to LogUtils under
 * the tag given at construction. Each override formats its input first: varargs pass through
 * joinMessage, and throwables pass through Log.getStackTraceString. Plain messages go through
 * LogUtils.log, while a throwable that comes with extra messages goes through LogUtils.e.
 */
package com.meituan.banma.paotui.log;

import android.util.Log;

import com.meituan.peisong.paotui.capture.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaptureBridgeLogger extends Logger {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Java requires super(tag) to run first, so the inherited tag field is set before the redirect
     * check and before any log call.
     */
    public CaptureBridgeLogger(String tag) {
        super(tag);
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "8c5039de5094e61453ed9039f361a98c", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "8c5039de5094e61453ed9039f361a98c", new Class[]{String.class}, Void.TYPE);
        }
    }

    @Override
    public void log(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "b0b5596eb9f1f3fc972a8671e73e6b43", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "b0b5596eb9f1f3fc972a8671e73e6b43", new Class[]{String.class}, Void.TYPE);
            return;
        }
        LogUtils.log(this.tag, message);
    }

    @Override
    public void log(Object... msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "9fa2ed2dae3a2fb86c61ad453c052de5", 4611686018427387904L, new Class[]{Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "9fa2ed2dae3a2fb86c61ad453c052de5", new Class[]{Object[].class}, Void.TYPE);
            return;
        }
        LogUtils.log(this.tag, (Object) joinMessage(msg));
    }

    @Override
    public void logMessages(Object... messages) {
        if (PatchProxy.isSupport(new Object[]{messages}, this, changeQuickRedirect, false, "ce6f37ffbbb2fc5f085fbe8765a35580", 4611686018427387904L, new Class[]{Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messages}, this, changeQuickRedirect, false, "ce6f37ffbbb2fc5f085fbe8765a35580", new Class[]{Object[].class}, Void.TYPE);
            return;
        }
        LogUtils.log(this.tag, joinMessage(messages));
    }

    @Override
    public void log(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "9f184679faf473cbce9ec25554420b45", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "9f184679faf473cbce9ec25554420b45", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // Only the stack trace text is logged here, at the same level as plain messages.
        LogUtils.log(this.tag, Log.getStackTraceString(t));
    }

    @Override
    public void log(Throwable t, Object... msg) {
        if (PatchProxy.isSupport(new Object[]{t, msg}, this, changeQuickRedirect, false, "a78ea4303db3bf9025425653bfd9096d", 4611686018427387904L, new Class[]{Throwable.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t, msg}, this, changeQuickRedirect, false, "a78ea4303db3bf9025425653bfd9096d", new Class[]{Throwable.class, Object[].class}, Void.TYPE);
            return;
        }
        LogUtils.e(this.tag, Log.getStackTraceString(t), msg);
    }
}
