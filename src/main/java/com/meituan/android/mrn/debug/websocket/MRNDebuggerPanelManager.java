/*
 * Sends a periodic status message over the remote JS debugger's WebSocket while the debug panel is
 * switched on. switchRemoteDebugger saves the on/off flag, starts one SendDebugMessageThread with
 * its own Looper, waits for that thread's Handler, and binds the debugger client and socket it
 * finds by reflection inside the React dev-support objects. A SendMessageTimerTask then posts
 * message 0 to that Handler every 1000 ms. Each tick reconnects if needed and sends a "mrntest"
 * message with FPS, memory, CPU and MRT values. Switching off cancels the timer, drops queued
 * ticks and the connection, and stops MRTParameter; the static fields hold the state shared
 * between these steps.
 */
package com.meituan.android.mrn.debug.websocket;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.ReactCIPStorageCenter;
import com.facebook.react.devsupport.DevSupportManagerImpl;
import com.facebook.react.devsupport.JSDebuggerWebSocketClient;
import com.facebook.react.devsupport.WebsocketJavaScriptExecutor;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.debug.websocket.message.CPUParameter;
import com.meituan.android.mrn.debug.websocket.message.FPSParameter;
import com.meituan.android.mrn.debug.websocket.message.MRTParameter;
import com.meituan.android.mrn.debug.websocket.message.MemoryParameter;
import com.meituan.android.mrn.debug.websocket.model.WebsocketMessage;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.utils.MRNUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.WebSocket;

/**
 * <p>debug调试面板的管理类</p>
 */
public final class MRNDebuggerPanelManager {

    /**
     * Each method below first calls PatchProxy.isSupport with this field; when that returns true,
     * the method returns what PatchProxy.accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first switchRemoteDebugger call; until then isRemoteDebuggerPanelEnabled
     * reports false.
     */
    private static CIPStorageCenter storageCenter;
    /**
     * Set by updateReactContext and cleared when the panel is switched off.
     */
    private static ReactContext reactContext;
    /**
     * Non-null while a periodic sender is scheduled; ensureTimerStarted treats null as "no timer
     * running".
     */
    private static SendMessageTimerTask timerTask;
    /**
     * Once created it is never cleared here, so later enable calls reuse the same thread and only
     * rebind the connection.
     */
    private static SendDebugMessageThread debugThread;
    /**
     * Handler bound to the worker thread's Looper, obtained through awaitHandler; the timer task
     * posts its ticks to it.
     */
    private static Handler handler;

    public static boolean isDebugAllowed() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "ed49f07f58b4c294bbf42fbdfbad90ae", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "ed49f07f58b4c294bbf42fbdfbad90ae");
        }
        return !Environments.isDebugDisabled();
    }

    public static boolean isRemoteDebuggerPanelEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "6dff4c2e4a4d75b54b1e460f9401a469", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "6dff4c2e4a4d75b54b1e460f9401a469");
        }
        // With no storage center yet the answer is false without a lookup; otherwise the stored
        // flag is read, defaulting to false.
        return storageCenter != null && storageCenter.getBoolean("mrn_remote_debugger_panel", false);
    }

    /**
     * The instanceKey only matters on the first enable, because updateReactContext is called only
     * inside the branch that creates the worker thread. Every enable call fetches the client and
     * socket again and rebinds them.
     */
    public static void switchRemoteDebugger(boolean enabled, ReactApplicationContext context, String instanceKey){
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), context, instanceKey}, null, changeQuickRedirect, true, "5ed2c4955f49e6f3469cbde0f67fc25b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), context, instanceKey}, null, changeQuickRedirect, true, "5ed2c4955f49e6f3469cbde0f67fc25b");
                return;
            }

            if(storageCenter == null) {
                // The storage must exist before the setBoolean below, so it is built from the
                // given context on first use.
                storageCenter = ReactCIPStorageCenter.a(context);
            }

            storageCenter.setBoolean("mrn_remote_debugger_panel", enabled);


            if (enabled) {
                //开始启动数据收集线程
                if (debugThread == null) {
                    debugThread = SendDebugMessageThread.getInstance();
                    debugThread.start();
                    // awaitHandler blocks until run() has built the Handler on the new Looper.
                    // start() must come first, or nothing would wake the wait.
                    handler = debugThread.awaitHandler();
                    updateReactContext(instanceKey);
                }
                // Either value may be null when no scene or debugger is attached; the handler then
                // retries on each tick to get a client.
                JSDebuggerWebSocketClient client = createDebugClient();
                WebSocket socket = getWebSocket(client);
                debugThread.bindConnection(client, socket);
                // Does nothing when debugging is disallowed or a timer already exists, so repeated
                // enables do not stack timers.
                ensureTimerStarted();

            } else {
                //关闭直接释放timerTask的引用
                if (timerTask != null) {
                    // Cancels both the Timer and its task. A cancelled Timer cannot be scheduled
                    // again, so the field is nulled and the next enable builds a new one.
                    timerTask.stop();
                    timerTask = null;
                }

                if (debugThread != null) {
                    // The worker thread and its Looper keep running; only queued ticks and the
                    // connection are dropped.
                    debugThread.releaseConnection();
                }
                MRTParameter.getInstance().stop();
                reactContext = null;
            }
    }

    /**
     * 更新reactContext对象
     */
    public static void updateReactContext(String instanceKey){
        if (PatchProxy.isSupport(new Object[]{instanceKey}, null, changeQuickRedirect, true, "c4dfd9efc093e4dd1fc0313966d10869", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instanceKey}, null, changeQuickRedirect, true, "c4dfd9efc093e4dd1fc0313966d10869");
            return;
        }

        // A null or empty key leaves the stored context unchanged, and so does a key with no
        // registered instance.
        if(TextUtils.isEmpty(instanceKey)){
            return;
        }

        MRNInstance instance = MRNInstanceManager.getInstance().findInstance(instanceKey);
        if(instance!=null){
            // Takes the instance's current React context, which can itself be null if the instance
            // has not created one yet.
            reactContext = instance.getReactInstanceManager().getCurrentReactContext();
        }
    }



    /**
     * 启动计时器
     */
    private static void startTimer() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "e74edcbaec302aae6d8a6c3968d87c7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "e74edcbaec302aae6d8a6c3968d87c7f");
            return;
        }
        // The TimerTask runs on the Timer's own thread every 1000 ms, starting at once. It only
        // posts message 0, so sampling and sending happen on the worker Looper and never on the
        // timer thread.
        timerTask = new SendMessageTimerTask(1000L, new TimerTask() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "37b9b0294db8d011731bab6ab6d89ba2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "37b9b0294db8d011731bab6ab6d89ba2");
                    return;
                }
                // Ticks that fire before the worker thread and its Handler exist are dropped.
                if (getDebugThread() == null || getHandler() == null) {
                    return;
                }
                // Uses what-code 0, the same code releaseConnection removes, so queued ticks are
                // cleared on switch-off.
                getHandler().sendEmptyMessage(0);
            }
        });
        timerTask.start();
    }

    /**
     * 仅在允许调试且计时器未启动时启动计时器
     */
    public static void ensureTimerStarted() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "9eb33e350dae2b78ad779c13d1d7f92b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "9eb33e350dae2b78ad779c13d1d7f92b");
            return;
        }
        // When the environment disables debugging, no timer starts, even though enable has already
        // saved the flag and bound the connection.
        if (!isDebugAllowed()) {
            return;
        }

        if (timerTask == null) {
            startTimer();
        }
    }

    /*===========================UTILS=========================*/

    private static SendDebugMessageThread getDebugThread(){
        return debugThread;
    }

    private static Handler getHandler(){
        return handler;
    }


    /**
     * Follows the current scene to its root view, instance manager and dev-support manager. It
     * casts that to DevSupportManagerImpl, reads its private "executor" field as a
     * WebsocketJavaScriptExecutor, then reads that executor's "mWebSocketClient". Any missing
     * scene, null link, wrong cast or reflection failure yields null instead of an exception.
     */
    public static JSDebuggerWebSocketClient createDebugClient() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "44dcc3a648bdd924c5fd2fd1fe0f8784", 4611686018427387904L)) {
            return (JSDebuggerWebSocketClient) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "44dcc3a648bdd924c5fd2fd1fe0f8784");
        }
        try {
            IMRNScene scene = MRNUtils.getCurrentScene();
            if(scene == null){
                return null;
            }

            DevSupportManagerImpl impl = (DevSupportManagerImpl) scene.getReactRootView().getReactInstanceManager().getDevSupportManager();
            WebsocketJavaScriptExecutor executor = (WebsocketJavaScriptExecutor) getFieldValue("executor", impl);
            return (JSDebuggerWebSocketClient) getFieldValue("mWebSocketClient", executor);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads the client's private mWebSocket field. A null client or any reflection failure yields
     * null, which the handler treats as "not connected".
     */
    public static WebSocket getWebSocket(JSDebuggerWebSocketClient client){
        if (PatchProxy.isSupport(new Object[]{client}, null, changeQuickRedirect, true, "89b8d3364de8fcfc2d9c73eda29be785", 4611686018427387904L)) {
            return (WebSocket) PatchProxy.accessDispatch(new Object[]{client}, null, changeQuickRedirect, true, "89b8d3364de8fcfc2d9c73eda29be785");
        }
        if(client == null){
            return null;
        }

        try {
            return (WebSocket) getFieldValue("mWebSocket", client);
        }catch (Throwable e){
            return null;
        }
    }

    /**
     * 基于反射获取任意对象的Field值
     */
    private static Object getFieldValue(final String fieldName, final Object object) {
        // Uses findField to find the field, makes it accessible and reads it from the object. Any
        // exception, including a null object or a missing field, prints a stack trace and returns
        // null.
        if (PatchProxy.isSupport(new Object[]{fieldName, object}, null, changeQuickRedirect, true, "abbc23afe092d86a6b4c37811723973d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{fieldName, object}, null, changeQuickRedirect, true, "abbc23afe092d86a6b4c37811723973d");
        }
        try {
            final Field field = findField(fieldName, object.getClass());
            field.setAccessible(true);
            return field.get(object);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 基于反射查找Field对象，包括父类中声明的Field
     *
     * @throws NoSuchFieldException 未找到时抛出
     */
    private static Field findField(final String fieldName, final Class clazz) throws NoSuchFieldException {
        if (PatchProxy.isSupport(new Object[]{fieldName, clazz}, null, changeQuickRedirect, true, "9834fbcc5b9b63e5d552380715f1644b", 4611686018427387904L)) {
            return (Field) PatchProxy.accessDispatch(new Object[]{fieldName, clazz}, null, changeQuickRedirect, true, "9834fbcc5b9b63e5d552380715f1644b");
        }
        // Starts at the runtime class and climbs through superclasses, stopping before Object. The
        // first match in the most derived class wins, and interfaces are never searched.
        for (Class<?> search = clazz; search != Object.class; search = search.getSuperclass()) {
            final Field[] declaredFields = search.getDeclaredFields();
            for (final Field field : declaredFields) {
                if (fieldName.equals(field.getName())) {
                    return field;
                }
            }
        }
        // getFieldValue catches this and turns it into a null result.
        throw new NoSuchFieldException("Field " + fieldName + " not found for class " + clazz);
    }


    /*===========================UTILS=========================*/


    /*===========================TIMER=========================*/

    /**
     * 内部静态辅助类
     */
    public static class SendMessageTimerTask {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Each instance owns one Timer created in the constructor; once stop cancels it,
         * restarting needs a new instance.
         */
        private Timer timer;
        private TimerTask task;
        private long period;

        /**
         * 构造器，记录任务和间隔
         *
         * @param timerTask  任务
         * @param intervalMS 间隔时间
         */
        public SendMessageTimerTask(long intervalMS, TimerTask timerTask) {
            if (PatchProxy.isSupport(new Object[]{intervalMS, timerTask}, this, changeQuickRedirect, false, "19f482c6a3fd02eb51d426fcf41301b5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{intervalMS, timerTask}, this, changeQuickRedirect, false, "19f482c6a3fd02eb51d426fcf41301b5");
                return;
            }
            this.task = timerTask;
            this.period = intervalMS;
            if (timer == null) {
                timer = new Timer();
            }
        }

        /**
         * 启动定时任务
         */
        public void start() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fdf6cc8d016cd7fb0631a826fff6c47c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fdf6cc8d016cd7fb0631a826fff6c47c");
                return;
            }
            // Runs the task immediately, then repeats with a fixed delay of period ms between
            // runs. Calling start a second time on the same task makes Timer throw
            // IllegalStateException.
            timer.schedule(task, 0, period);
        }

        /**
         * 停止计数器任务
         */
        public void stop() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e72142cb91f05faacbb6c4f6931a67b0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e72142cb91f05faacbb6c4f6931a67b0");
                return;
            }
            if (timer != null) {
                // Cancelling the Timer discards every task it has scheduled; cancelling the task
                // as well stops it if it is reused elsewhere.
                timer.cancel();
                if (task != null) {
                    task.cancel();
                }
            }
        }
    }
    /**
     * 用来上报FPS、RAM、CPU以及MRT数据的辅助类
     */
    public static class SendDebugMessageThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null when there is no React context at construction; a later tick creates it once a
         * context is available.
         */
        private FPSParameter fpsParameter;
        private MemoryParameter memoryParameter;
        private CPUParameter cpuParameter;
        private MRTParameter mrtParameter;
        /**
         * Client and socket are written by bindConnection and releaseConnection on the caller's
         * thread and by the handler on the worker thread, always while holding lock.
         */
        private JSDebuggerWebSocketClient client;
        private WebSocket webSocket;
        /**
         * Also passes the Handler from run() to awaitHandler through wait and notifyAll.
         */
        private Object lock;

        /**
         * Static, so every instance shares it; it stays null until run() builds it on the worker
         * Looper.
         */
        private static Handler messageHandler;

        public SendDebugMessageThread() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "84c3847227206d0689478dbcc1b71947", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "84c3847227206d0689478dbcc1b71947");
                return;
            }
            // Created before anything else because all the synchronized methods use it.
            lock = new Object();
            memoryParameter = new MemoryParameter();
            cpuParameter = new CPUParameter();
            // Depends on which scene is current at construction time; with none, FPS sampling
            // waits for a later tick.
            ReactContext reactContext = getReactContext();
            if (reactContext != null) {
                fpsParameter = new FPSParameter(reactContext);
            }
            mrtParameter = MRTParameter.getInstance();
        }

        /**
         * Follows the current scene to its root view, instance manager and current React context,
         * and returns null at the first missing link.
         */
        public ReactContext getReactContext() {
            // 获取当前页面的reactContext
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1252dbbb9dd9a00457865f51560cdd0d", 4611686018427387904L)) {
                return (ReactContext) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1252dbbb9dd9a00457865f51560cdd0d");
            }
            IMRNScene scene = MRNUtils.getCurrentScene();
            if(scene == null){
                return null;
            }
            ReactRootView rootView = scene.getReactRootView();
            if(rootView == null){
                return null;
            }

            ReactInstanceManager instanceManager = rootView.getReactInstanceManager();
            if(instanceManager != null){
                return instanceManager.getCurrentReactContext();
            }
            return null;
        }

        public void bindConnection(JSDebuggerWebSocketClient client, WebSocket webSocket) {
            // A null client or socket may be bound; the next tick then tries to get a client by
            // itself.
            synchronized (this.lock) {
                this.client = client;
                this.webSocket = webSocket;
            }
        }

        public void releaseConnection() {
            synchronized (this.lock) {
                if (messageHandler != null) {
                    // Runs under the lock, so a tick already in progress finishes first, and ticks
                    // still queued are removed before they can send.
                    messageHandler.removeMessages(0);
                }
                this.webSocket = null;
                this.client = null;
            }
        }

        /**
         * Returns at once if the Handler already exists; otherwise it waits on lock. The check and
         * the wait sit in the same lock that run() holds while setting the Handler and calling
         * notifyAll, so the notification cannot be missed. An interrupt ends the wait early and
         * returns whatever is set, possibly null.
         */
        public Handler awaitHandler() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d746c54c8129da558db3afce39f671b8", 4611686018427387904L)) {
                return (Handler) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d746c54c8129da558db3afce39f671b8");
            }
            synchronized (this.lock) {
                Handler handler;
                if (messageHandler == null) {
                    try {
                        this.lock.wait();
                    } catch (InterruptedException ex) {
                    }
                }
                handler = messageHandler;
                return handler;

            }
        }

        /**
         * Double-checked creation that writes the outer static debugThread; switchRemoteDebugger
         * then assigns the same object to that field again.
         */
        public static SendDebugMessageThread getInstance() {
            if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "bb0ada357a434b61aef98133b6155ae0", 4611686018427387904L)) {
                return (SendDebugMessageThread) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "bb0ada357a434b61aef98133b6155ae0");
            }
            if (getDebugThread() == null) {
                synchronized (SendDebugMessageThread.class) {
                    if (getDebugThread() == null) {
                        debugThread = new SendDebugMessageThread();
                    }
                }
            }
            return getDebugThread();

        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "163b343eb43fade6386ff4df186ad7ac", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "163b343eb43fade6386ff4df186ad7ac");
                return;
            }
            // prepare must come before creating the Handler, which has no Looper argument and so
            // binds to this thread's queue. loop then blocks for the life of the thread.
            Looper.prepare();
            synchronized (this.lock) {
                messageHandler = new Handler(new Handler.Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean handleMessage(Message msg) {
                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "1af24d4b5fec693b8c82743481a8b7b8", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "1af24d4b5fec693b8c82743481a8b7b8");
                        }
                        // Each tick holds lock for its whole run, so bind and release cannot
                        // interleave with a send.
                        synchronized (lock) {
                        try {
                            // The socket is read again from the client on every tick, so the tick
                            // picks up a socket that the debugger client has replaced.
                            webSocket = getWebSocket(client);
                            if (webSocket == null) { //未连接时重新获取client
                                // Without a socket, the tick only fetches a client and sends
                                // nothing; the next tick tries again with that client.
                                client = createDebugClient();
                                return false;
                            }

                            if (fpsParameter == null) {
                                ReactContext reactContext = getReactContext();
                                if (reactContext != null) {
                                    fpsParameter = new FPSParameter(getReactContext());
                                }
                            }

                            WebsocketMessage debugMessage = new WebsocketMessage();
                            debugMessage.type = "mrntest";
                            WebsocketMessage.Argument parameter = new WebsocketMessage.Argument();

                            // The FPS string is split on commas into a primary and a secondary
                            // value. For example "58,60" gives fps "58" and secondaryFps "60".
                            // "57" gives "57" and "0". An empty string, or no FPS object, gives
                            // "0" for both.
                            String ftr = fpsParameter == null ? "" : fpsParameter.getValue();
                            String[] ftrs = ftr.split(",");
                            parameter.fps = TextUtils.isEmpty(ftr) ? "0" : ftrs.length > 0 ? String.valueOf(ftrs[0]) : "0";
                            parameter.secondaryFps = TextUtils.isEmpty(ftr) ? "0" : ftrs.length > 1 ? String.valueOf(ftrs[1]) : "0";
                            parameter.memory = memoryParameter.getValue();
                            parameter.cpu = cpuParameter.getValue();
                            parameter.mrt = mrtParameter.getValue();
                            debugMessage.argument = parameter;
                            // On devices older than KitKat the values are still sampled, but
                            // nothing is sent.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webSocket.send(debugMessage.toString());
                            }

                            return false;
                        } catch (Exception e) {
                            // 这里不做任何处理
                            return false;
                        }
                        }
                    }
                });
                this.lock.notifyAll();
            }
            Looper.loop();
        }

    }


    /*============================TIMER=========================*/
}
