package com.meituan.banma.paotui.base;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData子类
 * 用于只使用LiveData的一些不适合用的地方:
 * 1. 保证只通知当前活动的观察者
 * 2. 始终保证只接受到一个值
 *
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "SingleLiveEvent";

    /**
     * Raised by setValue(T) and lowered by the first wrapped observer that runs. Together these give each
     * value at most one delivery.
     */
    public AtomicBoolean pending;

    public SingleLiveEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7865098)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7865098);
            return;
        }
        pending = new AtomicBoolean(false);
    }

    @MainThread
    @Override
    public void observe(LifecycleOwner owner, final Observer<T> observer) {
        if (PatchProxy.isSupport(new Object[]{owner, observer}, this, changeQuickRedirect, 11078567)) {
            PatchProxy.accessDispatch(new Object[]{owner, observer}, this, changeQuickRedirect, 11078567);
            return;
        }
        // Every observer is wrapped, but they all share one flag, so only the first to run after a
        // new value receives it.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // The compare-and-set both checks and clears the flag in one step. Any other
                // observer for the same value sees false and is skipped.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 11059277)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 11059277);
            return;
        }
        // Raised before handing the value on, so a notification caused by that call finds the flag
        // already set.
        pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public void clearValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9693937)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9693937);
        } else {
            // This goes through setValue(T), so the flag is raised and the observer receives a single
            // null.
            setValue(null);
        }
    }
}
