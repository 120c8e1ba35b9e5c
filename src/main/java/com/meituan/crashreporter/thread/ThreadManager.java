/*
 * Runs tasks on one shared background thread through a Handler bound to that thread's looper.
 * Setup takes two ordered steps: startThread creates and starts the HandlerThread, and a later
 * getInstance call sees threadStarted without handlerReady and calls initHandler. Until then, post
 * and postPeriodically drop their tasks instead of queuing them. The flags are volatile so that
 * checks made on other threads see them once set. Each method first lets PatchProxy redirect the
 * call when changeQuickRedirect supports it.
 */
package com.meituan.crashreporter.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThreadManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile ThreadManager instance;
    public Handler handler;
    public HandlerThread handlerThread;
    public volatile boolean handlerReady;
    public volatile boolean threadStarted;

    public ThreadManager() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"591a18c8abf806b7d18a293bf06d6c82",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"591a18c8abf806b7d18a293bf06d6c82");
            return;
        }
        handlerReady = false;
    }

    public void startThread(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"cc7cd2962172e74673437983bf5e346d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"cc7cd2962172e74673437983bf5e346d");
            return;
        }
        handlerThread = new HandlerThread("ThreadManager");
        handlerThread.start();
        threadStarted = true;
    }

    public void initHandler(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"9b07ed60dc49483fc116085f08341076",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"9b07ed60dc49483fc116085f08341076");
            return;
        }
        // Needs startThread first, because handlerThread is null before it; getLooper waits until
        // the started thread has prepared its looper.
        handler = new Handler(handlerThread.getLooper());
        handlerReady = true;
    }

    public static ThreadManager getInstance() {
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,"caade55fe61992f4f28e07f56d288e36",4611686018427387904L)){
            return (ThreadManager) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,"caade55fe61992f4f28e07f56d288e36");

        }
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        // The first getInstance after startThread builds the handler, on whichever thread made
        // that call.
        if (instance.threadStarted && !instance.handlerReady) {
            instance.initHandler();
        }
        return instance;
    }

    public void post(Task task) {
        if(PatchProxy.isSupport(new Object[]{task},this,changeQuickRedirect,false,"edd8de08de694ce24670feeace2f2d62",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{task},this,changeQuickRedirect,false,"edd8de08de694ce24670feeace2f2d62");
            return;
        }
        // Tasks posted before the handler exists are discarded, not deferred.
        if (handlerReady && handler != null) {
            handler.post(task);
        }
    }

    public void postPeriodically(final Task task, long delay, final long period) {
        if(PatchProxy.isSupport(new Object[]{task,new Long(delay),new Long(period)},this,changeQuickRedirect,false,"225bb950a90d124a52a251133f3c4faa",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{task,new Long(delay),new Long(period)},this,changeQuickRedirect,false,"225bb950a90d124a52a251133f3c4faa");
            return;
        }
        if (!handlerReady || handler == null) {
            return;
        }

        // The first run comes after delay ms, and each later run is queued only once the previous
        // one returns. For example, delay 0, period 1000 and a 200 ms task give starts near 0,
        // 1200 and 2400 ms.
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"24a29810ebac83ee3dd6fa592c8fee95",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"24a29810ebac83ee3dd6fa592c8fee95");
                    return;
                }
                task.run();
                // Rescheduling follows task.run, so an exception from the task ends the
                // repetition.
                handler.postDelayed(this, period);
            }
        }, delay);
    }
}
