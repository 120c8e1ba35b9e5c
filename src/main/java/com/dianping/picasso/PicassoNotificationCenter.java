package com.dianping.picasso;

/**
 * Carries the notifications that dynamic layout views send to the host.
 */
public class PicassoNotificationCenter {
    /** Told of one notification: the sending view's id, its name, user info and payload. */
    public interface NotificationListener {
        void notificationName(int id, String name, String userInfo, String payload);
    }
}
