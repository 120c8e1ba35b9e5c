// Stand-in for the IM SDK's client (an IM provider's SDK that no registry serves, and no IM server
// is reachable here). login(token) signs a user in when the token is non-empty, and tells the
// connect listeners the user id it assigns (derived from the token) or an auth failure, on a thread
// of its own after login has returned, as the answer of a connection comes (logins lists the tokens
// sent); logout() signs out.
// deliver(), called by a test or a local server in the server's place, hands received messages to
// the listeners of their channel and to the registered auto-downloader; messages can be looked up
// by uuid or id, or listed by chat, and media folders and downloads are kept per category and url.
package com.sankuai.xm.im;

import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.IMMessage;

import com.sankuai.xm.login.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMClient {
    /** Auth failure code of an empty or refused token. */
    public static final int AUTH_FAILED = 1;
    private static final IMClient INSTANCE = new IMClient();

    private final List<IConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<Object[]> receiveListeners = new CopyOnWriteArrayList<>();
    private final ConnectionManager connectionManager = new ConnectionManager();
    private Map<ModuleConfig.Module, ModuleConfig.Config> moduleConfig;
    private volatile long uid;
    /** The connection to the IM server: one thread that hands its answers to the listeners in turn. */
    private final java.util.concurrent.Executor connection = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "im-connection");
        thread.setDaemon(true);
        return thread;
    });

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public static IMClient a() {
        return INSTANCE;
    }

    public void registerConnectListener(IConnectListener listener) {
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    /** Registers a listener for the messages of one channel. */
    public void a(short channel, ReceiveMessageListener listener) {
        b(channel, listener);
        receiveListeners.add(new Object[]{channel, listener});
    }

    /** Unregisters a listener of one channel. */
    public void b(short channel, ReceiveMessageListener listener) {
        for (Object[] entry : receiveListeners) {
            if ((Short) entry[0] == channel && entry[1] == listener) {
                receiveListeners.remove(entry);
            }
        }
    }

    /** The tokens of the sign-ins sent, in order: what the IM server would have received. */
    public final List<String> logins = new CopyOnWriteArrayList<>();

    /** Sends the sign-in; the answer comes on the connection's thread, after this returns. */
    public void login(String token) {
        logins.add(token);
        connection.execute(() -> {
            if (token == null || token.isEmpty()) {
                for (IConnectListener listener : connectListeners) {
                    listener.a(AUTH_FAILED);
                }
                return;
            }
            long id = token.hashCode() & 0x7fffffffL;
            for (IConnectListener listener : connectListeners) {
                listener.a(ConnectStatus.CONNECTED);
                listener.a(id, String.valueOf(id), String.valueOf(id), token);
            }
            // Connected once the listeners have heard so.
            uid = id;
        });
    }

    public void logout() {
        if (uid == 0) {
            return;
        }
        uid = 0;
        for (IConnectListener listener : connectListeners) {
            listener.a(ConnectStatus.DISCONNECTED);
            listener.a(false);
        }
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public void setModuleConfig(Map<ModuleConfig.Module, ModuleConfig.Config> moduleConfig) {
        this.moduleConfig = moduleConfig;
    }

    /** Messages sent while signed in, in order: what the IM server would have received. */
    public final List<IMMessage> sent = new CopyOnWriteArrayList<>();

    public void send(IMMessage message) {
        if (uid != 0) {
            message.setFromUid(uid);
            message.setSts(System.currentTimeMillis());
            sent.add(message);
        }
    }

    /** Files of the media downloads in progress, by url; cancelling one drops it. */
    public final Map<String, String> downloads = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<IMMessage> received = new CopyOnWriteArrayList<>();
    private java.io.File mediaRoot;

    /** Cancels the media download of a url. */
    public void b(String url) {
        downloads.remove(url);
    }

    /** Where the media of one category (image, voice, video, file...) is kept. */
    public String c(int category) {
        if (mediaRoot == null) {
            mediaRoot = new java.io.File(System.getProperty("java.io.tmpdir"), "xm-media");
        }
        return new java.io.File(mediaRoot, String.valueOf(category)).getPath();
    }

    /** Looks up a sent or received message of a session category by its uuid. */
    public void a(int category, String uuid, OperationCallback<IMMessage> callback) {
        for (IMMessage message : allMessages()) {
            if (uuid.equals(message.getMsgUuid())) {
                callback.a(message);
                return;
            }
        }
        callback.a(null);
    }

    /** Looks up a sent or received message of a session category by its server id. */
    public void a(int category, long msgId, OperationCallback<IMMessage> callback) {
        for (IMMessage message : allMessages()) {
            if (message.getMsgId() == msgId) {
                callback.a(message);
                return;
            }
        }
        callback.a(null);
    }

    private List<IMMessage> allMessages() {
        List<IMMessage> all = new ArrayList<>(sent);
        all.addAll(received);
        return all;
    }

    /** The sent and received messages of the chat with a peer on a channel, oldest first. */
    public List<IMMessage> messagesOf(long peerUid, short channel) {
        List<IMMessage> chat = new ArrayList<>();
        for (IMMessage message : allMessages()) {
            if (message.getChannel() == channel && (message.getToUid() == peerUid || message.getFromUid() == peerUid)) {
                chat.add(message);
            }
        }
        chat.sort(java.util.Comparator.comparingLong(IMMessage::getSts));
        return chat;
    }

    public boolean isConnected() {
        return uid != 0;
    }

    /** Hands received messages to the listeners of their channel; nothing arrives while signed out. */
    public void deliver(short channel, List<IMMessage> messages, boolean offline) {
        if (uid == 0) {
            return;
        }
        received.addAll(messages);
        com.sankuai.xm.im.message.MessageAutoDownloader downloader =
                com.sankuai.xm.base.service.ServiceManager.a(com.sankuai.xm.im.message.MessageAutoDownloader.class);
        for (IMMessage message : messages) {
            if (downloader != null && downloader.accepts(message)) {
                downloader.autoDownload(message);
            }
        }
        for (Object[] entry : receiveListeners) {
            if ((Short) entry[0] == channel) {
                ((ReceiveMessageListener) entry[1]).a(new ArrayList<>(messages), offline);
            }
        }
    }

    public interface IConnectListener {
        /** Connected: the user id, session, account and token of the sign-in. */
        void a(long uid, String sessionId, String account, String token);

        /** The token was refused. */
        void a(int code);

        /** Signed out; offline when the connection dropped. */
        void a(boolean offline);

        /** Signed out because the account signed in elsewhere. */
        void a(long uid, int reason);

        void a(ConnectStatus status);
    }

    public interface OperationCallback<T> {
        void a(T result);
    }

    public interface ReceiveMessageListener {
        void a(List<IMMessage> messages, boolean offline);
    }
}
