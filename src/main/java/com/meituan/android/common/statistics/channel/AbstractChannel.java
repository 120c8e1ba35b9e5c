/*
 * A deprecated base channel that gives its subclasses empty defaults for the older send and log
 * methods. It extends IpcChannelBase and implements IChannelInterface. Each method defined here
 * returns at once and ignores its arguments, so a subclass overrides only the variants it actually
 * handles, and a call to any other variant is dropped quietly. Because the class is abstract, any
 * interface methods not defined here must be supplied by a concrete subclass.
 */
package com.meituan.android.common.statistics.channel;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.ad.MidasInfo;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.ipc.IpcChannelBase;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@Deprecated
public abstract class AbstractChannel extends IpcChannelBase implements IChannelInterface {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No-op default. Events sent through this method are discarded unless a subclass overrides it.
     * The other empty variants below behave the same way.
     */
    public void send(@NonNull String eventName, String eventId, Map<String, Object> args, String opCode) {
        return;
    }

    @Deprecated
    @Override
    public void sendWithLevel(String eventName, String eventId, Map<String, Object> args, String opCode, int level) {
        return;
    }

    @Override
    public void sendMidasEvent(@NonNull String eventName, String eventId, Map<String, Object> args, String opCode, EventName eventCategory, MidasInfo midasExtras, boolean isReport) {
        return;
    }

    @Deprecated
    @Override
    public void sendSync(@NonNull String eventName, String eventId, Map<String, Object> args, String opCode, boolean forced) {
        return;
    }

    @Override
    public void sendWithFlags(@NonNull String eventName, String eventId,
            Map<String, Object> args, String opCode, boolean honours, boolean forced) {
        return;
    }

    public void sendAsync(@NonNull String eventName, String eventId,
            Map<String, Object> args, String opCode) {
        return;
    }

    @Deprecated
    @Override
    public void sendAsyncWithLevel(@NonNull String eventName, String eventId,
            Map<String, Object> args, String opCode, int level) {
        return;
    }

    public void sendAsyncFlag(@NonNull String eventName, String eventId,
            Map<String, Object> args, String opCode, boolean flag) {
        return;
    }

    @Deprecated
    @Override
    public void sendBatch(@NonNull String eventName, String eventId,
            Map<String, Object> args, String opCode, boolean forced) {
        return;
    }

    @Deprecated
    @Override
    public void sendDelayed(@NonNull String eventName, String eventId,
            Map<String, Object> args, String opCode, boolean flag) {
        return;
    }

    /**
     * No-op default for the logging path. A subclass that needs logEvent to record anything must
     * override it, because the call otherwise returns without effect.
     */
    @Deprecated
    @Override
    public void logEvent(String channelId, EventInfo eventInfo) {
        return;
    }
}
