/*
 * Runs keyed retry timers on one TaskQueue shared by every instance, and tells registered
 * listeners when a retry is due or retries have run out. scheduleRetry stores a RetryInfo under
 * its key and adds a delayed task. Each time that task runs, checkRetry looks the key up again,
 * and handleRetry either raises retryCount and notifies a retry or, once maxRetries is reached,
 * drops the entry and its task and notifies a timeout. cancelRetry drops the entry and its task
 * early. lock guards retryInfos, while the listener list uses the instance monitor.
 */
package com.sankuai.xm.login.net.taskqueue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.login.CoreLog;
import com.sankuai.xm.login.net.taskqueue.base.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataRetryImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by ensureTaskQueue and shared by all instances; volatile so the
     * double-checked creation publishes a fully started queue.
     */
    public static volatile TaskQueue taskQueue;
    public List<IRetryListener> listeners;
    /**
     * Monitor for retryInfos only; the listener list is guarded by synchronized(this) instead.
     */
    public Object lock;
    /**
     * Holds at most one RetryInfo per key, and an entry exists only after its task was added with
     * an id other than -1.
     */
    public Map<String, RetryInfo> retryInfos;

    public interface IRetryListener {
        void notifyRetry(String str, Object obj);

        void notifyTimeout(String str, Object obj);
    }

    public DataRetryImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a734afa6536fd4547cc9830e2b3b2b54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a734afa6536fd4547cc9830e2b3b2b54");
            return;
        }
        this.lock = new Object();
        this.retryInfos = new HashMap();
        this.listeners = new ArrayList();
    }

    public void scheduleRetry(final RetryInfo retryInfo) {
        Object[] objArr = {retryInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d91538c4c302e0b55bbc341e4beb0adf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d91538c4c302e0b55bbc341e4beb0adf");
            return;
        }
        // Runs before the argument checks, so even a rejected call starts the shared queue; it
        // also guarantees the queue exists whenever cancelRetry later finds a stored entry.
        ensureTaskQueue();
        if (retryInfo == null || TextUtils.isEmpty(retryInfo.key)) {
            return;
        }
        CoreLog.info("DataRetryImpl::addTimer:key:%s", retryInfo.key);
        synchronized (this.lock) {
            // A key already scheduled is left as it is: the new RetryInfo is dropped, and its
            // delay and maxRetries have no effect.
            if (this.retryInfos.containsKey(retryInfo.key)) {
                return;
            }
            // The task is added while lock is held, so a concurrent call with the same key cannot
            // add a second task between the containsKey check and the put.
            long taskId = taskQueue.addTask(new Task() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void execute() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "9ed28b9318554ae77f833b1d91050c57", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "9ed28b9318554ae77f833b1d91050c57");
                    } else {
                        // Passes the captured RetryInfo; checkRetry uses it only for the key and,
                        // when the entry is gone, for its task id.
                        DataRetryImpl.this.checkRetry(retryInfo.key, retryInfo);
                    }
                }
            }, retryInfo.delay, true);
            // An id of -1 leaves nothing stored, so the same key can be scheduled again later.
            if (taskId != -1) {
                RetryInfo.setTaskId(retryInfo, taskId);
                this.retryInfos.put(retryInfo.key, retryInfo);
            }
        }
    }

    public void cancelRetry(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5731f11d3570d5bcfcfec49ae08c1ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5731f11d3570d5bcfcfec49ae08c1ea");
            return;
        }
        // Stays -1 when the key is unknown, so cancelling an unknown key touches no task.
        long j = -1;
        synchronized (this.lock) {
            if (this.retryInfos.containsKey(str)) {
                j = RetryInfo.getTaskId(this.retryInfos.get(str));
            }
            this.retryInfos.remove(str);
        }
        // The task is removed after lock is released; a run of it that starts in between finds no
        // entry and removes its own task in checkRetry.
        if (j != -1) {
            taskQueue.removeTask(j);
        }
    }

    public RetryInfo getRetryInfo(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c30d537b0332f21d583a5457c21bc445", 4611686018427387904L)) {
            return (RetryInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c30d537b0332f21d583a5457c21bc445");
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        synchronized (this.lock) {
            // Returns the stored object itself, so changing its fields, such as retryCount or
            // maxRetries, changes what the next timer run does.
            return this.retryInfos.get(str);
        }
    }

    private static void ensureTaskQueue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "84c54da31e119ec1bae0298ffe042afc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "84c54da31e119ec1bae0298ffe042afc");
        } else if (taskQueue == null) {
            synchronized (DataRetryImpl.class) {
                if (taskQueue == null) {
                    TaskQueue queue = new TaskQueue();
                    // Started before it is published, so no caller sees a queue that has not been
                    // started.
                    queue.start();
                    taskQueue = queue;
                }
            }
        }
    }

    private void checkRetry(final String str, final RetryInfo retryInfo) {
        Object[] objArr = {str, retryInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5203169c282f8f4e57b2e86280316c80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5203169c282f8f4e57b2e86280316c80");
        } else if (retryInfo == null || TextUtils.isEmpty(str)) {
        } else {
            RetryInfo retryInfo2;
            synchronized (this.lock) {
                // Reads the current entry rather than trusting the captured one, because
                // cancelRetry or handleTimeout may have removed it since the task was added.
                retryInfo2 = this.retryInfos.get(str);
            }
            if (retryInfo2 == null) {
                // The retry was cancelled meanwhile; stop its timer
                CoreLog.info("DataRetryImpl::onTimer:info = null,key: " + str);
                if (RetryInfo.getTaskId(retryInfo) != -1) {
                    taskQueue.removeTask(RetryInfo.getTaskId(retryInfo));
                }
                return;
            }
            handleRetry(retryInfo2);
        }
    }

    public void handleRetry(RetryInfo retryInfo) {
        Object[] objArr = {retryInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fbd757d4b5cad318a469991facfb6ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fbd757d4b5cad318a469991facfb6ff");
            return;
        }
        if (retryInfo == null) {
            return;
        }
        CoreLog.debug("DataRetryImpl::onTimer:key: " + retryInfo.key + " curRetries:" + retryInfo.retryCount);
        // Example with maxRetries 3: the first three runs raise retryCount to 1, 2 and 3, and each
        // sends a retry notice; the fourth run sees 3 >= 3 and times out. With maxRetries 0 the
        // first run times out at once.
        if (retryInfo.retryCount >= retryInfo.maxRetries) {
            handleTimeout(retryInfo);
            return;
        }
        // The count is raised before listeners are notified, so a listener reading retryCount sees
        // the number of this attempt, starting at 1.
        retryInfo.retryCount++;
        retry(retryInfo);
    }

    private void retry(RetryInfo retryInfo) {
        Object[] objArr = {retryInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fac6b646d3915004731a417e33c749db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fac6b646d3915004731a417e33c749db");
            return;
        }
        CoreLog.info("DataRetryImpl::onRetry:key:%s", retryInfo.key);
        notifyRetry(retryInfo.key, retryInfo.data);
    }

    private void handleTimeout(RetryInfo retryInfo) {
        Object[] objArr = {retryInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e2c4211306fb3ab42c2359923f0b140", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e2c4211306fb3ab42c2359923f0b140");
            return;
        }
        CoreLog.info("DataRetryImpl::onTimeout:key:%s", retryInfo.key);
        boolean removed = false;
        synchronized (this.lock) {
            // Identity check: only this exact object is removed, so a different RetryInfo stored
            // under the same key after a cancel and reschedule stays in place with its task.
            if (this.retryInfos.get(retryInfo.key) == retryInfo) {
                this.retryInfos.remove(retryInfo.key);
                removed = true;
            }
        }
        // removed is true only for a stored entry, and entries are stored only with an id other
        // than -1, so the id removed here is the one addTask returned.
        if (removed && RetryInfo.getTaskId(retryInfo) != -1) {
            taskQueue.removeTask(RetryInfo.getTaskId(retryInfo));
        }
        // Listeners get the timeout even when the entry was already gone and nothing was removed.
        notifyTimeout(retryInfo.key, retryInfo.data);
    }

    public void addListener(IRetryListener iRetryListener) {
        Object[] objArr = {iRetryListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08b0341218cd10c75ed712b8eba6b2a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08b0341218cd10c75ed712b8eba6b2a5");
            return;
        }
        synchronized (this) {
            // Duplicates, judged by equals, are ignored, so a listener registered twice is still
            // notified once per event.
            if (this.listeners.contains(iRetryListener)) {
                return;
            }
            this.listeners.add(iRetryListener);
        }
    }

    private void notifyRetry(String str, Object obj) {
        Object[] objArr = {str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c69715e1f5f45bd080fb6f7c821991a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c69715e1f5f45bd080fb6f7c821991a");
            return;
        }
        // Listeners are copied under the monitor and called outside it, so a listener may call
        // addListener without the loop meeting a concurrent change; they are called in
        // registration order.
        List<IRetryListener> arrayList = new ArrayList<>();
        synchronized (this) {
            arrayList.addAll(this.listeners);
        }
        for (IRetryListener iRetryListener : arrayList) {
            iRetryListener.notifyRetry(str, obj);
        }
    }

    private void notifyTimeout(String str, Object obj) {
        Object[] objArr = {str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7fb114b9cb8f91d8eca5a86faeee91b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7fb114b9cb8f91d8eca5a86faeee91b");
            return;
        }
        List<IRetryListener> arrayList = new ArrayList<>();
        synchronized (this) {
            arrayList.addAll(this.listeners);
        }
        for (IRetryListener iRetryListener : arrayList) {
            iRetryListener.notifyTimeout(str, obj);
        }
    }

    /**
     * Per-key retry state; as a non-static inner class it is created through a DataRetryImpl
     * instance. taskId keeps its default 0 until scheduleRetry sets it from addTask.
     */
    public class RetryInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Object data;
        public long delay;
        public String key;
        public int maxRetries;
        public long taskId;
        /**
         * Counts the retries already notified; handleRetry compares it with maxRetries before each
         * new attempt.
         */
        public int retryCount = 0;

        public static long setTaskId(RetryInfo retryInfo, long j) {
            retryInfo.taskId = j;
            return j;
        }

        public static long getTaskId(RetryInfo retryInfo) {
            return retryInfo.taskId;
        }
    }
}
