/*
 * Runs a process-wide, ordered start-up sequence for modules registered by name. Callers register
 * BaseInit modules into a shared list, and initialize() copies that list. It runs every module's
 * initSync on the calling thread and then every module's onInitComplete. It then hands one task to
 * the configured executor that runs every module's initAsync. Timings are reported through the
 * config's statistic sink. Modules registered while a pass is running are picked up by a further
 * recursive pass.
 */
package com.sankuai.xm.base.init;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.BaseLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InitManager {
    /**
     * In each class here, when PatchProxy.isSupport reports a redirect for a method, the call goes
     * to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a config swapped on one thread is seen by the executor and statistic calls
     * made from another.
     */
    public volatile InitConfig config;
    /**
     * Registration order is run order, and entries are only ever appended; every read and write of
     * the list happens while holding this object's lock.
     */
    public List<InitInfo> initInfos;
    /**
     * Starts at 0, and runSyncInit sets it to 2 once every initSync has been attempted;
     * initialize() uses it to decide whether a repeat call should run again.
     */
    public volatile short state;

    /**
     * Pairs a module with its registered name and the wall-clock bounds of its initSync call.
     */
    private class InitInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public BaseInit<?> init;
        public long startTime;
        public long endTime;

        private InitInfo() {
            Object[] objArr = {InitManager.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9bb1dac65e02f28923e62228158b8b4", 4611686018427387904L)) {
                return;
            }
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9bb1dac65e02f28923e62228158b8b4");
        }

        @Override
        public boolean equals(Object obj) {
            Object[] objArr = {obj};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07bc0764b93df9b87f98f539b550cdbc", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07bc0764b93df9b87f98f539b550cdbc")).booleanValue();
            }
            boolean result = true;
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof InitInfo)) {
                return false;
            }
            if (!this.name.equals(((InitInfo) obj).name)) {
                result = false;
            }
            return result;
        }

        @Override
        public int hashCode() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0dd8701359b1561276b45cab4c58d04", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0dd8701359b1561276b45cab4c58d04")).intValue();
            }
            return Arrays.hashCode(new Object[]{this.name});
        }

        /**
         * Returns the initSync duration in milliseconds, or 0 when timing is unusable. For
         * example, start 1000 and end 1250 gives 250. If initSync threw, endTime stays 0, so end
         * <= start and the cost is 0.
         */
        public long getCost() {
            long end = this.endTime;
            long start = this.startTime;
            return (end <= start || start <= 0) ? 0 : end - this.startTime;
        }
    }

    /**
     * The instance is built when Holder is first loaded, on the first getInstance call, and JVM
     * class initialisation guarantees it is built once.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static InitManager instance = new InitManager();
    }

    /**
     * Leaves the manager unstarted with an empty registry and the default config.
     */
    private InitManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6596215ea9dda45851660532e4fa8c44", 4611686018427387904L)) {
            this.state = 0;
            this.initInfos = new ArrayList();
            this.state = 0;
            this.config = new InitConfig.DefaultInitConfig();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6596215ea9dda45851660532e4fa8c44");
    }

    public static InitManager getInstance() {
        return Holder.instance;
    }

    /**
     * Null modules are ignored. The name is read once here, so a later change to getName does not
     * affect duplicate detection.
     */
    public void register(BaseInit<?> baseInit) {
        Object[] objArr = {baseInit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d796704a1cb6cb7737fd5fb6e31dcc17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d796704a1cb6cb7737fd5fb6e31dcc17");
        } else if (baseInit != null) {
            InitInfo initInfo = new InitInfo();
            initInfo.name = baseInit.getName();
            initInfo.init = baseInit;
            // The contains check and the add share one lock so that two threads registering the
            // same name cannot both add it.
            synchronized (this) {
                if (!this.initInfos.contains(initInfo)) {
                    this.initInfos.add(initInfo);
                }
            }
        }
    }

    /**
     * A null argument or any module can trigger a pass.
     */
    public void initialize(BaseInit<?> baseInit) {
        Object[] objArr = {baseInit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3baf2f06f924d5fefdd70cbe06ff6310", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3baf2f06f924d5fefdd70cbe06ff6310");
            return;
        }
        // Once a pass has run, a repeat call only logs, unless a non-null module whose
        // syncInitState is 0 is passed in; that case starts a full new pass.
        if (this.state != 0 && (baseInit == null || baseInit.syncInitState != 0)) {
            StringBuilder sb = new StringBuilder();
            sb.append("InitManager and head all has been initialized: ");
            sb.append(baseInit == null ? "" : baseInit.getName());
            BaseLog.info(sb.toString());
        } else {
            List<InitInfo> list;
            synchronized (this) {
                // The pass works on a snapshot, so register() can keep appending on other threads
                // while modules run.
                list = new ArrayList<>(this.initInfos);
            }
            // The sync phase must finish first: runAsyncInit is only reached after every initSync
            // and onInitComplete call has returned on this thread.
            runSyncInit(list);
            runAsyncInit(list);
            // Modules registered while this pass was running get a further pass
            if (hasPendingInit(list)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("InitManager other init module, head = ");
                sb2.append(baseInit == null ? "" : baseInit.getName());
                BaseLog.info(sb2.toString());
                BaseInit<?> head;
                synchronized (this) {
                    // Since register only appends, index list.size() is the first module added
                    // after the snapshot. The further pass then copies the whole current registry
                    // again.
                    head = this.initInfos.get(list.size()).init;
                }
                initialize(head);
            }
        }
    }

    private void runSyncInit(List<InitInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a4ef14cf1d244d85c8b47788e14b7fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a4ef14cf1d244d85c8b47788e14b7fd");
            return;
        }
        // Measures the whole phase, including the onInitComplete callbacks, for the "time" entry
        // of the report.
        long currentTimeMillis = System.currentTimeMillis();
        for (InitInfo initInfo : list) {
            try {
                initInfo.startTime = System.currentTimeMillis();
                initInfo.init.initSync();
                initInfo.endTime = System.currentTimeMillis();
            } catch (Throwable e) {
                BaseLog.exception(e, "InitManager sync init error, ex = " + e.toString() + "," + initInfo.init.getName());
                initInfo.init.syncInitState = 0;
            }
        }
        // Set before the callbacks run, so code called from onInitComplete already sees the
        // manager as started.
        this.state = 2;
        for (InitInfo initInfo : list) {
            try {
                initInfo.init.onInitComplete();
            } catch (Throwable e) {
                BaseLog.error("InitManager notify init complete error, ex = " + e.toString() + "," + initInfo.init.getName());
            }
        }
        // Only the sync cost is known here; the async phase runs later on another thread, so 0 is
        // passed for it.
        reportStatistic(System.currentTimeMillis() - currentTimeMillis, 0L, list);
    }

    /**
     * Synchronized so the registry size is read under the same lock register() uses.
     */
    private synchronized boolean hasPendingInit(List<InitInfo> list) {
        boolean result;
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "744360704a05cdc30523beb53945d79a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "744360704a05cdc30523beb53945d79a")).booleanValue();
        }
        // A snapshot shorter than the live list means modules were registered after the snapshot
        // was taken.
        if (list.size() < this.initInfos.size()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private void reportStatistic(long syncCost, long asyncCost, List<InitInfo> list) {
        List<InitInfo> list2 = list;
        Object[] objArr = {new Long(syncCost), new Long(asyncCost), list2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9de217f28e30a7a25f40997665216af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9de217f28e30a7a25f40997665216af");
        } else if (list2 != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("time", Long.valueOf(syncCost));
            for (InitInfo next : list) {
                hashMap.put(next.name, Long.valueOf(next.getCost()));
            }
            this.config.statistic.report(hashMap);
        }
    }

    private void logInitOrder(List<InitInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77d5789c85d78c79276eadc0dd5ee5a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77d5789c85d78c79276eadc0dd5ee5a3");
            return;
        }
        // Produces text such as "InitManager init order:a-b-", with a dash after every name
        // including the last.
        StringBuilder sb = new StringBuilder();
        sb.append("InitManager init order:");
        for (InitInfo next : list) {
            sb.append(next.name);
            sb.append("-");
        }
        BaseLog.info(sb.toString());
    }

    private void runAsyncInit(List<InitInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "555c05273014545516f4499cd1fac1a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "555c05273014545516f4499cd1fac1a1");
            return;
        }
        // The task iterates the snapshot from initialize, not the live registry, so later
        // registrations do not change this run.
        final List<InitInfo> list2 = list;
        Runnable task = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "85ea5acc199ea2c95550743ffe186b8b", 4611686018427387904L)) {
                    // Every initAsync runs in sequence on one executor task, in registration
                    // order; a failing module is logged, has its asyncInitState reset to 0, and
                    // the rest still run.
                    for (InitInfo initInfo : list2) {
                        try {
                            initInfo.init.initAsync();
                        } catch (Throwable e) {
                            BaseLog.error("InitManager async init error, ex = " + e.toString());
                            initInfo.init.asyncInitState = 0;
                        }
                    }
                    // Logged only after the async loop, so the order line marks the end of the
                    // async phase.
                    InitManager.this.logInitOrder(list2);
                    return;
                }
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "85ea5acc199ea2c95550743ffe186b8b");
            }
        };
        this.config.executor.execute(task);
    }
}
