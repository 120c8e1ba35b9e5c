/*
 * Coordinates an IM client's account state, connection lifecycle and outbound packets, sitting in
 * front of AccountManager, EnvContext and a lazily created ConnectionManager with stamp and token
 * plugins. Its BaseInit hooks copy app settings into AccountManager, attach both plugins to the
 * connection manager, then set up a memory pool and record the app version. Most public methods
 * return early, or report failure, when isInit() is false. Login calls move to a thread pool: the
 * first one starts the base modules once, guarded by the volatile connected flag, then updates
 * credentials under the AccountManager lock before asking the connection manager to connect.
 * Sending funnels through sendTo, and the four Lazy fields are created on their first getter call,
 * with create() building the matching instance by field name.
 */
package com.sankuai.xm;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.component.AutoInjectable;
import com.sankuai.xm.base.component.CompContext;
import com.sankuai.xm.base.component.IFactory;
import com.sankuai.xm.base.component.Lazy;
import com.sankuai.xm.base.component.anno.Component;
import com.sankuai.xm.base.init.BaseInit;
import com.sankuai.xm.base.init.ImStartupStatistic;
import com.sankuai.xm.base.proto.protobase.ProtoPacketBase;
import com.sankuai.xm.base.proto.protosingal.PTransUp;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.trace.TraceInfo;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.extendwrapper.ConfigFileWrapper;
import com.sankuai.xm.extendwrapper.DataReporterWrapper;
import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;
import com.sankuai.xm.extendwrapper.ThreadPoolWrapper;
import com.sankuai.xm.login.AccountManager;
import com.sankuai.xm.login.CoreLog;
import com.sankuai.xm.login.manager.ConnectionManager;
import com.sankuai.xm.login.manager.IConnectionListener;
import com.sankuai.xm.login.net.mempool.heap.TiHeapByteMemoryPool;
import com.sankuai.xm.login.plugins.StampPlugin;
import com.sankuai.xm.login.plugins.TokenPlugin;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM核心类,负责用户登录和离线的生命周期管理、消息发送功能，以及连接与重连的调控。
 */
@Component
public class IMCore extends BaseInit implements AutoInjectable, IFactory {

    /**
     * Double-checked singleton field. It is volatile so that a thread reading it outside the lock
     * sees a fully constructed object.
     */
    public static volatile IMCore instance = null;

    public ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();
    /**
     * Monitor used by the four Lazy getters below. It is distinct from this, which initConnection
     * locks, so creating a wrapper never waits on connection startup.
     */
    public Object lock = new Object();

    /**
     * The constructor leaves all four wrappers null, so read them through the getters, which build
     * each wrapper on first use.
     */
    public Lazy<ListenerService> listenerService;
    public Lazy<ConnectionManager> connectManager;
    public Lazy<StampPlugin> stampPlugin;
    public Lazy<TokenPlugin> tokenPlugin;

    /**
     * Set to true only by initConnection and never cleared in this class. isLoggedIn and
     * notifyAppStateChanged treat false as not connected, whatever the connection manager reports.
     */
    public volatile boolean connected;

    public IMCore() {
        super(1);
        connectManager = null;
        stampPlugin = null;
        tokenPlugin = null;
        connected = false;
        listenerService = null;
    }

    @Deprecated
    public static IMCore getInstance() {
        // checkInit is called on every call, including when the instance already exists, not only
        // right after creation.
        if (instance == null) {
            synchronized (IMCore.class) {
                if (instance == null) {
                    instance = new IMCore();
                }
            }
        }
        instance.checkInit();
        return instance;
    }

    @Override
    public void initParams(EnvContext context) {
        AccountManager.getInstance().setAppId(context.getAppId());
        AccountManager.getInstance().setAppType(context.getAppType());
        //保存deviceToken和pushToken
        setPushToken(context.getDeviceToken(), context.getPushToken());
        // The app type is read from the global EnvContext, not the context argument. When it
        // equals 1, background connection is turned on, and setAllowConnectAtBackground can change
        // it later.
        if (EnvContext.getInstance().getAppType() == 1) {
            EnvContext.getInstance().setAllowBackground(true);
        }
    }

    @Override
    public void initComponents(EnvContext context) {
        // Both plugins are attached before the environment is set. Each getter resolves its Lazy
        // wrapper, whose instance create() builds from the field name.
        getConnectManager().get().addPlugin(getStampPlugin().get());
        getConnectManager().get().addPlugin(getTokenPlugin().get());
        getConnectManager().get().setEnvironment(EnvContext.getInstance().getEnvironment());
    }

    @Override
    public void postInit(EnvContext context) {

    }

    @Override
    public void initResources(EnvContext context) {
        TiHeapByteMemoryPool.getInstance().init(3072 * 1024, 4096, null);
        // 记录前后两次启动的版本
        checkVersion();
    }

    @Override
    public List<BaseInit> getDependencies() {
        // Returns null, not an empty list, so any caller that iterates the result has to check for
        // null.
        return null;
    }

    @Override
    public String getName() {
        return "IMCore";
    }

    /**
     * Keeps a two-slot history of the version code. On an upgrade from 5 to 6, the stored
     * current_version 5 moves to pre_version and current_version becomes 6. When the codes are
     * equal, nothing is written. On first run the default 0 differs from any nonzero code, so
     * pre_version becomes 0.
     */
    private void checkVersion() {
        int ver = ConfigFileWrapper.getInstance().getInt("current_version", 0);
        if (ver != PlatformHelperWrapper.getInstance().getVersionCode()) {
            ConfigFileWrapper.getInstance().put("pre_version", ver);
            ConfigFileWrapper.getInstance().put("current_version", PlatformHelperWrapper.getInstance().getVersionCode());
        }
    }

    /**
     * 设置是否允许在后台保持长连接。
     *
     * @param allow 是否允许在后台保持长连接
     * @return 0:设置成功，10023:IMCore尚未初始化
     */
    public int setAllowConnectAtBackground(boolean allow) {
        if (!isInit()) {
            CoreLog.info("IMCore::setAllowConnectAtBackground:: is not init");
            return 10023;
        }

        CoreLog.info("IMCore::setAllowConnectAtBackground " + allow);
        EnvContext.getInstance().setAllowBackground(allow);
        return 0;
    }

    /**
     * 是否支持多设备同时在线。
     */
    public int setSupportMultiDevices(boolean support) {
        CoreLog.info("IMCore::setSupportMultiDevices " + support);
        // A visitor account overrides the caller's choice to false, yet the method still returns
        // 0, so the caller cannot tell that the request was downgraded. Unlike its neighbours,
        // this method has no isInit check.
        if (AccountManager.getInstance().isVisitor()) {
            CoreLog.warn("IMCore::setSupportMultiDevices with false where in visitor mode.");
            support = false;
        }
        EnvContext.getInstance().setSupportMultiDevices(support);
        return 0;
    }

    /**
     * 获取设备ID。
     *
     * @return 设备ID。
     */
    public String getDeviceId() {
        return EnvContext.getInstance().getDeviceId();
    }

    /**
     * 获取连接管理器ConnectionManager。
     *
     * @return ConnectionManager对象。
     */
    public ConnectionManager getConnectManagerIfReady() {
        // Callers must handle null, which is returned whenever initialization has not finished.
        if (!isInit()) {
            CoreLog.info("IMCore::getConnectManager is not init");
            return null;
        }

        return getConnectManager().get();
    }

    /**
     * 增加新的连接状态监听器
     *
     * @param listener 连接状态监听器
     */
    public void addConnectionListener(IConnectionListener listener) {
        // Before initialization the listener is dropped silently; it is not kept for later
        // registration.
        if (!isInit()) {
            return;
        }

        getConnectManager().get().addListener(listener);
    }

    private void initConnection() {
        // The trace is reported on every call. The base modules start only once per instance: the
        // unlocked read of the volatile flag skips the lock after the first success, and the
        // recheck inside stops two pool threads from both starting them.
        DataReporterWrapper.getInstance().reportTrace("connect");
        if (!connected) {
            synchronized (this) {
                if (!connected) {
                    BaseInit.startBaseModules(true, false);
                    connected = true;
                }
            }
        }
    }

    /**
     * 登录接口，在线程池中异步执行。
     *
     * @param uid    用户ID。
     * @param cookie 用户登录后获得。
     */
    public void connect(final long uid, final String cookie) {
        if (!isInit()) {
            CoreLog.info("IMCore::connect:: is not init");
            return;
        }
        // Evaluated on the caller's thread against the uid stored by an earlier connect, before
        // this task sets the new one. It only feeds the startup statistic.
        boolean isSelfUid = (uid == AccountManager.getInstance().getLastUid());
        ImStartupStatistic.recordConnect(isSelfUid);
        //在线程池中初始化，并存储此次登录的uid和cookie
        ThreadPoolWrapper.getInstance().execute(11, Tracing.wrap(new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().setLastUid(uid);//保存用户id
                initConnection();
                CoreLog.info("IMCore::connect:: uid=" + uid + ", cookie is empty " + TextUtils.isEmpty(cookie));
                boolean isDifferentUser = false;
                // Either a new uid or a changed cookie counts as a different user. For example,
                // uid 42 with a refreshed cookie gives true, and that value is later passed to
                // connect.
                if (uid != AccountManager.getInstance().getUid()
                        || !TextUtils.equals(cookie, AccountManager.getInstance().getCookie())) {
                    isDifferentUser = true;
                }
                // The login state is read before taking the lock. Login info is cleared only when
                // the session is not logged in and the user differs, so a logged-in session keeps
                // its info while uid and cookie are overwritten.
                boolean isLoggedIn = isLoggedIn();
                // Locking the AccountManager instance makes the clear and the two setters one step
                // for any other code that synchronizes on it.
                synchronized (AccountManager.getInstance()) {
                    if (!isLoggedIn && isDifferentUser) {
                        AccountManager.getInstance().clearLoginInfo();//清除登录相关信息
                    }
                    AccountManager.getInstance().setUid(uid);
                    AccountManager.getInstance().setCookie(cookie);
                }
                getConnectManager().get().connect(isDifferentUser);//连接接口
            }
        }));
    }

    /**
     * 登录接口，使用userId和token在线程池中异步连接。
     */
    public void connect(final String userId, final String token) {
        if (!isInit()) {
            CoreLog.info("IMCore::connect:: is not init");
            return;
        }
        boolean isSelfUid = TextUtils.equals(userId, AccountManager.getInstance().getLastUserId());
        ImStartupStatistic.recordConnect(isSelfUid);

        //在线程池中初始化，并存储此次登录的userId和token
        ThreadPoolWrapper.getInstance().execute(11, Tracing.wrap(new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().setLastUserId(userId);
                initConnection();
                // Unlike the uid variant, only userId decides isDifferentUser, so a new token
                // alone never clears login info.
                boolean isDifferentUser = !TextUtils.equals(userId, AccountManager.getInstance().getUserId());
                CoreLog.info("IMCore::connect:: userId=" + userId + ", token is empty " + TextUtils.isEmpty(token));
                boolean isLoggedIn = isLoggedIn();
                synchronized (AccountManager.getInstance()) {
                    if (!isLoggedIn && isDifferentUser) {
                        AccountManager.getInstance().clearLoginInfo();//清除登录相关信息
                    }
                    AccountManager.getInstance().setToken(token);
                    AccountManager.getInstance().setUserId(userId);
                }
                // Always passes true here, whereas the uid variant passes isDifferentUser.
                getConnectManager().get().connect(true);//连接接口
            }
        }));
    }

    /**
     * 调用该接口检测连接状态，如果当前连接出现问题则会重连。
     *
     * @return true:调用成功，false:调用失败。
     */
    public boolean checkAndConnect() {
        if (!isInit()) {
            CoreLog.info("IMCore::checkAndConnect:: is not init");
            return false;
        }
        CoreLog.info("IMCore::checkAndConnect");
        return getConnectManager().get().checkAndConnect(false);
    }

    /**
     * 正式退出登录，以后不会再收到消息。
     *
     * @return true:已提交退出登录，false:IMCore尚未初始化。
     */
    public boolean logoff() {
        if (!isInit()) {
            CoreLog.info("IMCore::logoff:: is not init");
            return false;
        }
        // The uid is captured before queuing, so a setUid that runs before the task does not
        // change which account is logged off.
        final long uid = AccountManager.getInstance().getUid();
        ThreadPoolWrapper.getInstance().execute(11, Tracing.wrap(new Runnable() {
            @Override
            public void run() {
                getConnectManager().get().logoff(uid);
            }
        }));
        // True only means the task was queued; the outcome of the logoff is not reported back.
        return true;
    }

    /**
     * 断开连接,只是断开连接，后续会通过checkAndConnect来进行重连操作。
     */
    public void disconnect() {
        if (!isInit()) {
            CoreLog.info("IMCore::disconnect:: is not init");
            return;
        }
        getConnectManager().get().disconnect(true);
    }

    /**
     * 判断最近一次连接是否断开。
     *
     * @return true:最近一次连接失败，false:最近一次连接正常。
     */
    @Deprecated
    public boolean isConnectFailed() {
        // This check and the two below all return true before initialization, so callers see a
        // failure state rather than false.
        return !isInit() || getConnectManager().get().getLastResult() == -2;
    }

    /**
     * 判断是否被踢。
     *
     * @return true:表示被踢，false:表示没有被踢。
     */
    @Deprecated
    public boolean isKickedOut() {
        return !isInit() || getConnectManager().get().getLastResult() == -3;
    }

    /**
     * 判断上次登录是否超时。
     *
     * @return true:表示超时，false:表示没有超时。
     */
    @Deprecated
    public boolean isTimeout() {
        return !isInit() || getConnectManager().get().getLastResult() == -4;
    }

    /**
     * 判断当前是否处于已登录状态。
     *
     * @return true:已登录状态，false:未登录状态。
     */
    @Deprecated
    public boolean isLoggedIn() {
        // All three conditions must hold. Because connected is set only by initConnection, this
        // stays false before any connect, even if the manager reports otherwise.
        return isInit() && connected && getConnectManager().get().isLoggedIn();
    }

    /**
     * 设置设备token和pushToken，已登录时立即上报。
     *
     * @param deviceToken 设备token。
     * @param pushToken   推送token。
     */
    public void setPushToken(String deviceToken, String pushToken) {
        //保存pushtoken
        CoreLog.info("IMCore::setPushToken");
        AccountManager.getInstance().setDeviceToken(deviceToken);
        AccountManager.getInstance().setPushToken(pushToken);

        //已登录时上报pushtoken
        if (isLoggedIn()) {
            // The upload runs on the caller's thread, and only when logged in. Otherwise the
            // tokens are just stored in AccountManager.
            getTokenPlugin().get().uploadToken();
        }
    }

    /**
     * 告知应用状态改变。
     *
     * @param state 状态变化。
     */
    public void notifyAppStateChanged(int state) {
        final int stateTemp = state;
        Runnable runnable = Tracing.wrap(new Runnable() {
            @Override
            public void run() {
                // Initialization and connected are checked when the task runs, not when it is
                // posted.
                if (!isInit()) {
                    return;
                }
                CoreLog.debug("IMCore::notifyAppStateChanged state:%d", stateTemp);
                if (connected) {
                    getConnectManager().get().notifyAppStateChanged(stateTemp);
                    // State 0 also triggers checkAndConnect, after the manager has been told of
                    // the change.
                    if (stateTemp == 0) {
                        checkAndConnect();
                    }
                }
            }
        });
        // The pool check matches on the current thread's name. On a thread of pool 32 the task
        // runs inline; otherwise it is posted to that pool.
        if (ThreadPoolWrapper.getInstance().isInPool(Thread.currentThread().getName(), 32)) {
            runnable.run();
        } else {
            ThreadPoolWrapper.getInstance().execute(32, runnable);
        }
    }

    /**
     * 当网络状态发生变化时调用该接口。
     */
    public void notifyNetworkChange() {
        if (!isInit()) {
            return;
        }

        CoreLog.info("IMCore::notifyNetworkChange");
        getConnectManager().get().notifyNetworkChange();
    }

    /**
     * Only logs after the init check; no component is notified.
     */
    public void notifyMatrixConfigChange() {
        if (!isInit()) {
            return;
        }
        CoreLog.info("IMCore::notifyMatrixConfigChange");
    }

    /**
     * 发送透传消息，由业务方自行编码和解码。
     *
     * @param uri  根据自定义消息uri定义
     * @param body 自定义的消息结构转换为byte[]
     */
    public void sendPacket(short uri, byte[] body) {
        // The caller's payload is wrapped in a PTransUp carrying client type, current uid and
        // device id. It is then marshalled and sent with normal priority and no target peer.
        PTransUp packet = new PTransUp();
        packet.setClientType(getClientType());
        packet.setUri(uri);
        packet.setUid(getUid());
        packet.setBody(body);
        packet.setDeviceId(getDeviceId());

        final TraceInfo info = Tracing.getTraceInfo();
        if (info != null) {
            packet.setTraceId(info.getTraceId());
            // parseUri reads a uri out of the inner body for the log line only. The uri argument
            // is the one stored in the packet.
            int uri2 = ProtoPacketBase.parseUri(body);
            CoreLog.info("IMCore:send: xm_trace " + info.getTraceId() + ",uri = " + uri2);
        } else {
            CoreLog.debug("IMCore:send: info == null");
        }
        byte[] body2 = packet.marshall();
        send(body2);
    }

    /**
     * 发送消息。
     *
     * @param data 已序列化的消息包。
     */
    public void send(byte[] data) {
        send(data, false);
    }

    /**
     * 发送消息。
     *
     * @param data     已序列化的消息包。
     * @param priority 是否优先发送。
     */
    public void send(byte[] data, boolean priority) {
        // A null sId leaves the choice of destination to the connection manager.
        sendTo(null, data, priority);
    }

    /**
     * 发送消息。
     *
     * @param sId      对端ID，可为null。
     * @param data     已序列化的消息包。
     * @param priority 是否优先发送。
     */
    public void sendTo(String sId, byte[] data, boolean priority) {
        // Before initialization the data is dropped after a log line, and no error reaches the
        // caller.
        if (!isInit()) {
            CoreLog.info("IMCore::send:: is not init");
            return;
        }
        getConnectManager().get().send(sId, data, priority);
    }

    public short getClientType() {
        return AccountManager.getInstance().getClientType();
    }

    /**
     * 设置用户ID。
     *
     * @param uid 用户ID。
     */
    public void setUid(long uid) {
        // Writes AccountManager directly, skipping the locking and info clearing that connect
        // performs.
        AccountManager.getInstance().setUid(uid);
    }

    /**
     * 获取用户ID。
     */
    public long getUid() {
        return AccountManager.getInstance().getUid();
    }

    /**
     * 获取版本戳。
     *
     * @param uid 目标uid
     * @return 版本戳
     */
    public long getStamp(long uid) {
        // Resolves the stamp plugin on every call; the wrapper is created here if nothing has
        // requested it yet.
        return getStampPlugin().get().getStamp(uid);
    }

    /**
     * 刷新版本戳。
     */
    public void refreshStamp() {
        getStampPlugin().get().refresh();
    }

    /**
     * Factory hook for the Lazy wrappers. The name must match the string each getter passes, for
     * example "mConnectManager" with ConnectionManager.class. Any other pair, including
     * "mListenerService", leaves object null and returns null.
     */
    @Override
    public <T> T create(String name, Class<T> type, CompContext compContext) {
        Object object = null;
        if ("mConnectManager".equals(name) && type == ConnectionManager.class) {
            object = new ConnectionManager();
        } else if ("mStampPlugin".equals(name) && type == StampPlugin.class) {
            object = new StampPlugin();
        } else if ("mTokenPlugin".equals(name) && type == TokenPlugin.class) {
            object = new TokenPlugin();
        }
        // The new object is injected before it is returned. instanceof is false for null, so
        // unmatched names skip this step.
        if (object instanceof AutoInjectable) {
            ((AutoInjectable) object).inject(compContext);
        }
        // isInstance guards the cast, so a null or mismatched object yields null instead of a
        // ClassCastException.
        return type.isInstance(object) ? type.cast(object) : null;
    }

    @Override
    public void inject(CompContext compContext) {
        // A null context skips injection entirely. Otherwise the getter calls also make all four
        // Lazy wrappers exist.
        if (compContext != null) {
            getListenerService().inject(compContext);
            getConnectManager().inject(compContext);
            getStampPlugin().inject(compContext);
            getTokenPlugin().inject(compContext);
        }
    }

    public Lazy<ListenerService> getListenerService() {
        // Created once under the shared lock, with this as the factory. Any instance for it comes
        // through the name "mListenerService", which create() does not match.
        if (listenerService == null) {
            synchronized (lock) {
                if (listenerService == null) {
                    listenerService = new Lazy<>(ListenerService.class, "mListenerService", this);
                }
            }
        }
        return listenerService;
    }

    public Lazy<ConnectionManager> getConnectManager() {
        // The name "mConnectManager" must stay in step with the string create() compares against.
        if (connectManager == null) {
            synchronized (lock) {
                if (connectManager == null) {
                    connectManager = new Lazy<>(ConnectionManager.class, "mConnectManager", this);
                }
            }
        }
        return connectManager;
    }

    public Lazy<StampPlugin> getStampPlugin() {
        // The name "mStampPlugin" must match create(), or the plugin resolves to null.
        if (stampPlugin == null) {
            synchronized (lock) {
                if (stampPlugin == null) {
                    stampPlugin = new Lazy<>(StampPlugin.class, "mStampPlugin", this);
                }
            }
        }
        return stampPlugin;
    }

    public Lazy<TokenPlugin> getTokenPlugin() {
        // The name "mTokenPlugin" must match create(), or uploadToken and initComponents get no
        // plugin.
        if (tokenPlugin == null) {
            synchronized (lock) {
                if (tokenPlugin == null) {
                    tokenPlugin = new Lazy<>(TokenPlugin.class, "mTokenPlugin", this);
                }
            }
        }
        return tokenPlugin;
    }

}
