/*
 * Forwards HTTP Request objects to the Scheduler that the registered IExtendProvider supplies.
 * That scheduler is looked up lazily and cached in a static field. executeRequest and postRequest
 * differ only in which Scheduler method they call; any difference in behaviour between the two
 * lies in the Scheduler. With no scheduler available, the request is dropped and an error is
 * logged. Exceptions thrown by the scheduler are logged and not rethrown.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.extend.IExtendProvider;
import com.sankuai.xm.log.BaseLog;
import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.Scheduler;

public class HttpSchedulerWrapper implements Scheduler {
    public volatile static Scheduler scheduler = null;// 缓存实例对象
    public static HttpSchedulerWrapper instance = null; // 缓存实例对象

    public static HttpSchedulerWrapper getInstance() {
        if (instance == null) {
            synchronized (HttpSchedulerWrapper.class) {
                if (instance == null) {
                    instance = new HttpSchedulerWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * The lookup is repeated on each call while the field is null, so requests made before a
     * provider is registered find no scheduler.
     */
    private Scheduler getScheduler() {
        if (scheduler == null) {
            IExtendProvider provider = EnvContext.getInstance().getService(IExtendProvider.class);
            if (provider != null)
                scheduler = provider.getScheduler();
        }
        return scheduler;
    }

    @Override
    public void executeRequest(Request request) {
        try {
            Scheduler scheduler = getScheduler();
            if (scheduler == null) {
                BaseLog.logError("HttpSchedulerWrapper::executeRequest sTarget null");
                // The request is not queued for a later retry; it is simply discarded.
                return;
            }
            scheduler.executeRequest(request);
        } catch (Exception e) {
            // The caller gets no signal that dispatch failed, beyond this log entry.
            BaseLog.logThrowable(e, "HttpSchedulerWrapper");
        }
    }

    @Override
    public void postRequest(Request request) {
        try {
            Scheduler scheduler = getScheduler();
            if (scheduler == null) {
                BaseLog.logError("HttpSchedulerWrapper::postRequest sTarget null");
                return;
            }
            scheduler.postRequest(request);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "HttpSchedulerWrapper");
        }
    }
}
