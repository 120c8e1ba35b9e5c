/*
 * Base for background tasks that run compute() off the calling thread and then route the outcome
 * to onSuccess or onError, and finally to onFinish. runTask records either the computed value or
 * the thrown exception in shared fields. onPostExecute later reads the exception field to choose
 * the hook, so it depends on runTask having run first for the same task. Subclasses override
 * compute() and whichever hooks they need; the hooks are empty by default.
 */
package com.sankuai.android.share.request;

import android.support.v4.content.ShareConcurrentTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractAsyncTask<T> extends ShareConcurrentTask<Void, Integer, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null only after a compute() that threw; onPostExecute picks success or error from this
     * field, not from the result.
     */
    public Exception exception;
    public T result;

    public abstract T compute() throws Exception;

    @Override // android.support.v4.content.ShareConcurrentTask
    public Object doInBackground(Object[] objects) {
        // The untyped array from ShareConcurrentTask is cast to Void[] and handed to runTask.
        return runTask((Void[]) objects);
    }

    // Runs compute() and keeps either its result or the exception it threw
    public T runTask(Void... params) {
        Object[] args = {params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b4b0c8000eb08d145f8e9760ebf02a8f", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b4b0c8000eb08d145f8e9760ebf02a8f");
        }
        try {
            this.result = compute();
            // Cleared so that a successful run never keeps an exception recorded by an earlier
            // run.
            this.exception = null;
        } catch (Exception e) {
            this.result = null;
            this.exception = e;
        }
        // Goes through getResult, so a subclass that overrides it changes what reaches
        // onPostExecute; after a failure this is null.
        return getResult();
    }

    public T getResult() {
        return this.result;
    }

    public void onSuccess(T t) {
    }

    public void onError(Exception e) {
    }

    public void onFinish() {
    }

    @Override // android.support.v4.content.ShareConcurrentTask
    public void onPostExecute(T t) {
        Object[] args = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3a2ca57528dd35f1a05263320f7048b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3a2ca57528dd35f1a05263320f7048b9");
            return;
        }
        try {
            if (this.exception == null) {
                onSuccess(t);
            } else {
                onError(this.exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onFinish();
        }
    }
}
