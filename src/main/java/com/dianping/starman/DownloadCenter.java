/*
 * Keeps one application Context for the whole process and lazily builds a single DownloadCenter
 * that holds the download dispatcher, callback dispatcher, monitor, breakpoint manager, connection
 * factory and network helper for the rest of the module to reach. initContext must run before the
 * first getInstance, because the constructor hands getContext() to BreakPointManager and
 * NetworkUtil; if it has not run, they receive null.
 */
package com.dianping.starman;

import android.content.Context;

import com.dianping.networklog.Logan;
import com.dianping.starman.breakpoint.BreakPointManager;
import com.dianping.starman.dispatcher.CallbackDispatcher;
import com.dianping.starman.network.DownloadConnectionFactory;
import com.dianping.starman.util.NetworkUtil;

/**
 * 下载中心
 * 下载模块初始化的目的，创建和保存模块中需要持久保留的实例和对象
 * 同时为模块其它类，如download、connection、task提供一个全局的入口
 * 持有的对象：
 *  ①模块入口context
 *  ②下载调度器（downloadDispatcher）：用于管理下载任务队列
 *  ③断点管理器（breakPointManager）：管理断点保存及写入
 *  ④下载回调管理器（callbackDispatcher）：用于分发服务和业务层回调
 *  ⑤下载连接池（connectionFactory）：连接管理及连接池实现
 */
public class DownloadCenter {

    public static Context appContext;
    public static volatile DownloadCenter instance;


    public DownloadDispatcher dispatcher;
    public CallbackDispatcher callbackDispatcher;
    public DownloadMonitor monitor;
    public BreakPointManager breakPointManager;
    public DownloadConnectionFactory connectionFactory;
    public NetworkUtil networkUtil;


    public static void initContext(Context context) {
        // Only the application Context is kept, so a short-lived Activity or Service passed in is
        // not held by this static field.
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Runs once, from getInstance; every later caller gets these same component references.
     */
    public DownloadCenter() {
        if (getContext() == null) {
            new NullPointerException("context is null");
        }
        dispatcher = new DownloadDispatcher();
        callbackDispatcher = new CallbackDispatcher();
        monitor = DownloadMonitor.getInstance();
        breakPointManager = BreakPointManager.getInstance(getContext());
        connectionFactory = DownloadConnectionFactory.getInstance();
        networkUtil = NetworkUtil.getInstance(getContext());


        Logan.a(getContext());

    }

    /**
     * Double-checked locking: the unlocked check skips the monitor once built, the second check
     * inside the lock stops two racing threads from both constructing, and the volatile field
     * makes the finished object visible to other threads.
     */
    public static DownloadCenter getInstance() {

        if (instance == null) {
            synchronized (DownloadCenter.class) {
                if (instance == null) {
                    instance = new DownloadCenter();
                }
            }
        }
        return instance;
    }


    public BreakPointManager getBreakPointManager() {
        return breakPointManager;
    }

    public DownloadDispatcher getDispatcher() {
        return dispatcher;
    }

    public DownloadConnectionFactory getConnectionFactory() {
        return connectionFactory;
    }

    public CallbackDispatcher getCallbackDispatcher() {
        return callbackDispatcher;
    }


    public NetworkUtil getNetworkUtil() {
        return networkUtil;
    }

    public DownloadMonitor getMonitor() {
        return monitor;
    }

}
