/*
 * Holds the two hooks the init manager calls: an executor that runs the background init task and a
 * statistic sink that receives timing maps. DefaultInitConfig fills both. Its executor passes
 * tasks to the shared ThreadPoolWrapper, and its sink forwards maps to the DataReporterWrapper
 * under the execute_time key.
 */
package com.sankuai.xm.base.init;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extendwrapper.DataReporterWrapper;
import com.sankuai.xm.extendwrapper.ThreadPoolWrapper;

import java.util.Map;

public class InitConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A plain InitConfig leaves this null, so any config given to InitManager must set it before
     * runAsyncInit calls execute.
     */
    public IInitExecutor executor;
    /**
     * Receives the map built by InitManager.reportStatistic; like executor, it starts null on a
     * plain InitConfig.
     */
    public IInitStatistic statistic;

    public interface IInitExecutor {
        void execute(Runnable runnable);
    }

    public interface IInitStatistic {
        void report(Map<String, Object> map);
    }

    static final class DefaultInitConfig extends InitConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DefaultInitConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // If PatchProxy.isSupport reports a redirect for this constructor, accessDispatch
            // replaces the whole body and neither hook is set here.
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "319ac25ba1fecb752a8dd7563ad2fca8", 4611686018427387904L)) {
                this.executor = new IInitExecutor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void execute(Runnable runnable) {
                        Object[] objArr = {runnable};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbb6b80ea8cb03e9e6dad96a782f0835", 4611686018427387904L)) {
                            // Delegates the task to the shared ThreadPoolWrapper instance, passing
                            // 11 as its first argument.
                            ThreadPoolWrapper.getInstance().execute(11, runnable);
                        } else {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbb6b80ea8cb03e9e6dad96a782f0835");
                        }
                    }
                };
                this.statistic = new IInitStatistic() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void report(Map<String, Object> map) {
                        Object[] objArr = {map};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a15a063e45238dcb9857299a84b10da3", 4611686018427387904L)) {
                            // A null map is dropped, so every non-null timing report is sent under
                            // the same execute_time key.
                            if (map != null) {
                                DataReporterWrapper.getInstance().reportData("execute_time", map);
                            }
                        } else {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a15a063e45238dcb9857299a84b10da3");
                        }
                    }
                };
                // Returning here skips the dispatch below, which runs only when a redirect exists.
                return;
            }
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "319ac25ba1fecb752a8dd7563ad2fca8");
        }
    }
}
