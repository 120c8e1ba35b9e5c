/*
 * Runs network work on two kinds of thread. runOnMainThread hands tasks to
 * MainThreadPostUtils.post, and runOnBackground hands them to a thread pool created in the
 * constructor. JsonRequestBuilder calls these methods through MTNetwork.getThreadManager() for
 * callback modes 1 and 2.
 */
package com.sankuai.meituan.mtnetwork.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.util.MainThreadPostUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultNetThreadManager implements INetThreadManager {
  public static ChangeQuickRedirect changeQuickRedirect;

    public ExecutorService executor;

    public DefaultNetThreadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6175917)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6175917);
            return;
        }
        // A cached pool reuses idle threads and creates new ones as needed, so the number of tasks
        // running at once has no fixed bound.
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 1089644)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 1089644);
            return;
        }
        MainThreadPostUtils.post(runnable);
    }

    @Override
    public void runOnBackground(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 10462204)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 10462204);
            return;
        }
        // Returns at once; the task runs later on a pool thread, so exceptions it throws do not
        // reach this caller.
        executor.execute(runnable);
    }
}
