package com.meituan.banma.paotui.im;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;

import java.util.List;

/**
 * Counts the chat messages received while connected; the count is cleared when a chat opens.
 */
public class IMSessionManager {
    /** The IM channel of the errand chat; the message listener listens on it too. */
    public static final short CHANNEL = 1043;
    private static final IMSessionManager INSTANCE = new IMSessionManager();

    public int unreadCount;
    public final IMClient.ReceiveMessageListener countListener = new IMClient.ReceiveMessageListener() {
        @Override
        public void a(List<IMMessage> messages, boolean offline) {
            synchronized (IMSessionManager.this) {
                unreadCount += messages == null ? 0 : messages.size();
            }
        }
    };

    public static IMSessionManager getInstance() {
        return INSTANCE;
    }

    public void registerListener() {
        IMClient.a().a(CHANNEL, countListener);
    }

    public void unregisterListener() {
        IMClient.a().b(CHANNEL, countListener);
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    public synchronized void clearUnreadCount() {
        unreadCount = 0;
    }
}
