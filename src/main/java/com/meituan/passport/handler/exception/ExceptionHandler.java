package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.handler.Handler;

/**
 * A link of the chain that deals with a request's failure: it takes the error (answering null)
 * or gives it on, maybe changed, to the next link.
 */
public abstract class ExceptionHandler extends Handler {
    protected final FragmentActivity activity;

    public ExceptionHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /** Null when this link took the error, else the error for the next link. */
    public abstract Throwable handleThrowable(Throwable throwable);

    /** Runs the error through this link and those after it; true when one of them took it. */
    public boolean handle(Throwable throwable) {
        Throwable rest = throwable;
        for (Handler h = this; h != null && rest != null; h = h.getNext()) {
            rest = ((ExceptionHandler) h).handleThrowable(rest);
        }
        return rest == null;
    }
}
