/*
 * Describes one push subscription, a command, type and callback plus ack and retry flags, with
 * plain getters. equals counts two requests as the same only when they share the very same
 * callback object, an equal non-null command and the same type. PushCallback fixes the two
 * receiver methods a subscriber implements.
 */
package com.dianping.sharkpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.stub.ISharkPushReceiver;

public class SharkPushRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String command;
    public PushCallback callback;
    public int type;
    public boolean ack;
    public boolean retry;

    public String getCommand() {
        return command;
    }

    public int getType() {
        return type;
    }

    public PushCallback getCallback() {
        return callback;
    }

    public boolean isAck() {
        return ack;
    }

    public boolean isRetry() {
        return retry;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] os = {obj};
        ChangeQuickRedirect changeQuickRedirect = SharkPushRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b0c47715a9d7aafa68f8a3295b46f826",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "b0c47715a9d7aafa68f8a3295b46f826");
        }
        if (obj == null || !(obj instanceof SharkPushRequest)) {
            return false;
        }
        SharkPushRequest request = (SharkPushRequest) obj;
        // Callbacks are compared by reference, not equals. A request whose command is null equals
        // nothing, not even itself: with command unset, r.equals(r) returns false.
        return callback == request.getCallback()
                && command != null
                && command.equals(request.command)
                && type == request.type;
    }

    /**
     * Redeclares ISharkPushReceiver's two methods: onError receives the command, an int code and a
     * message; onReceive receives the command and the raw payload bytes.
     */
    public interface PushCallback extends ISharkPushReceiver {
        @Override
        void onError(String command, int code, String message);

        @Override
        void onReceive(String command, byte[] bytes);
    }
}
