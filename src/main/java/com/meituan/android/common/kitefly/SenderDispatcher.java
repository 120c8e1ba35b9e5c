/*
 * Serializes sending across processes with a shared lock file, tracking progress in the numbered
 * states listed at the state field. tryAcquire lets one caller move the state from 0 to 1 and then
 * try the file lock: success gives 2, a failure in the main process gives 3 and schedules a retry,
 * and a failure elsewhere goes back to 0. In the main process, retryConsume runs through the
 * consumer's postDelayed and calls consumer.startConsume once it gets the lock. release frees the
 * lock from state 2, or turns a 4 back into 2 and keeps the lock. An IOException from the lock is
 * treated as success in the main process.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.common.metricx.utils.StoreUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// 限定 Sender 在 Main Application 中完全串行发送
public class SenderDispatcher {
    // 热修复分发入口
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConsumerNRT consumer;
    public Context context;
    public Fcntl4J fileLock;

    // 0 信箱未被锁定，即：未读
    // 1 正在尝试打开文件锁
    // 2 信箱已被锁定，且未进行消费
    // 3 文件锁被其他进程占用
    // 4 正在进行消费
    // 5 释放文件锁
    @VisibleForTesting
    public AtomicInteger state;

    public Consumer.WatchDogRunnable retryTask;
    @VisibleForTesting
    public AtomicBoolean retryScheduled;

    public SenderDispatcher(@NonNull ConsumerNRT consumer, @NonNull Context context) {
        Object[] args = {consumer, context};
        ChangeQuickRedirect redirect = SenderDispatcher.changeQuickRedirect;
        // When a patch redirect supports this constructor it runs instead, and none of the fields
        // below are set.
        if (PatchProxy.isSupport(args, this, redirect, 1103785)) {
            PatchProxy.accessDispatch(args, this, redirect, 1103785);
            return;
        }
        state = new AtomicInteger();
        retryScheduled = new AtomicBoolean();

        this.consumer = consumer;
        this.context = context;
        // The lock is taken on a file named babel_nrt.lock under the store location that
        // StoreUtils returns for this context.
        this.fileLock = new Fcntl4J(StoreUtils.getStoreFile(this.context, "babel_nrt.lock").getAbsolutePath());

        // requireNonNull throws on a null consumer before the inner runnable is built, and the
        // task only calls retryConsume.
        this.retryTask = Objects.requireNonNull(consumer).new WatchDogRunnable("sender-retry") {
            @Override
            public void doRun() {
                retryConsume();
            }
        };
    }

    private void scheduleRetry() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SenderDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16273680)) {
            PatchProxy.accessDispatch(args, this, redirect, 16273680);
            return;
        }
        // The flag allows at most one pending retry, so further calls while one waits do nothing.
        if (retryScheduled.compareAndSet(false, true)) {
            consumer.postDelayed(retryTask, 3000L);
        }
    }

    private synchronized void retryConsume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SenderDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 381228)) {
            PatchProxy.accessDispatch(args, this, redirect, 381228);
            return;
        }
        // 重试任务已开始执行，允许再次调度
        retryScheduled.set(false);
        // The flag is cleared before this check so that the failure branch below can schedule the
        // next attempt. Any state other than 3 means another path took over, and this retry ends.
        if (!state.compareAndSet(3, 1)) {    // 如果不是其他进程独占文件锁状态，则直接返回
            return;
        }
        try {
            if (fileLock.openLock(true)) {  // 尝试获取文件锁
                state.set(2);
                consumer.startConsume();   // 移交消费
            } else {
                state.set(3);
                // A failed attempt re-arms another one 3000 ms later, so retries repeat until the
                // lock is obtained or the state leaves 3.
                scheduleRetry();    // 继续重试
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException consumption goes ahead without the file lock, just as if the lock
            // had been obtained.
            state.set(2);
            consumer.startConsume();
        }
    }

    @AnyThread
    public boolean tryAcquire() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SenderDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6970693)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 6970693);
        }
        // Only one caller can move the state from 0 to 1. Main-process callers poll every 100 ms
        // through the short-lived states 1 and 5 until they win or reach an exit case.
        while (!state.compareAndSet(0, 1)) { // 串行信箱锁定操作
            if (!ProcessUtils.isMainProcess(context)) {
                // 非主进程不等待，不进行消费
                return false;
            }
            // Turning 2 into 4 records that a second request came in while the lock is held.
            // release later sees 4, sets the state back to 2 and keeps the lock instead of freeing
            // it.
            if (state.compareAndSet(2, 4)) {  // 如果已经被锁定，则成功占用，退出等待
                return false;
            }
            if (state.get() == 3) {    // 如果被其他进程占用，退出等待
                return false;
            }
            if (state.get() == 4) {    // 如果已经在消费中，退出等待
                return false;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            boolean tryLock = fileLock.openLock(true);  // 尝试获取文件锁
            if (tryLock) {
                state.set(2);
            } else {    // 无法获取文件锁
                // Outside the main process the state is reset to 0 so a later call can try again.
                // The main process waits in state 3 for the retry instead.
                if (ProcessUtils.isMainProcess(context)) {
                    // 主进程需要进行后续重试
                    state.set(3);
                    scheduleRetry();
                }else{
                    state.set(0);
                }
            }
            // The result is true only when this call moved the state to 2 and so owns the lock.
            return tryLock;
        } catch (IOException e) {
            e.printStackTrace();
            if (ProcessUtils.isMainProcess(context)) {
                state.set(2);
                return true;  // 跳过锁机制上报日志
            }else{
                state.set(0);
            }
            return false;
        }
    }

    public void markConsumed() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SenderDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5556488)) {
            PatchProxy.accessDispatch(args, this, redirect, 5556488);
            return;
        }
        // This sets state 2 whatever the previous state was.
        state.set(2);
    }

    // 非主进程: 直接释放文件锁
    // 主进程: 未在消费时释放文件锁，正在消费时恢复状态
    public boolean release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SenderDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14448715)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 14448715);
        }
        // Outside the main process the lock is freed without checking the state.
        if (!ProcessUtils.isMainProcess(context)) {
            fileLock.release();
            state.set(0);
            return true;
        }
        // This spins without sleeping until the state is 2 or 4.
        do {
            if (state.compareAndSet(2, 5)) {  // 准备消费，数据还未读
                // 释放文件锁
                fileLock.release();
                // 将状态设置为0，可以进行后续操作
                state.set(0);
                return true;
            }
        } while (!state.compareAndSet(4, 2));     // 正在消费，将状态恢复为2，退出等待
        // A false result means the lock was kept because a request had marked the state 4.
        return false;
    }


}
