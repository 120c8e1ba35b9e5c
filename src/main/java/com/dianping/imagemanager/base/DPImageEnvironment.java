/*
 * Keeps process-wide state for the image library in a lazily created singleton. attach first
 * forwards the context to IMBaseEnvironment, then stores the application context from the first
 * non-null context. It passes that context to GPCacheWrapper, DiskCacheHelper and ImageMemoryCache
 * and registers a receiver that keeps storageMounted current.
 */
package com.dianping.imagemanager.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.dianping.gryphon.GPCacheWrapper;
import com.dianping.imagemanager.image.cache.DiskCacheHelper;
import com.dianping.imagemanager.image.cache.memory.ImageMemoryCache;
import com.dianping.imagemanager.utils.GlobalDownloadContentInterceptor;
import com.dianping.imagemanager.utils.Log;

import java.util.ArrayList;

public class DPImageEnvironment {

    /**
     * Static, so all callers share this list, and getInterceptors returns this same list.
     */
    public static ArrayList<GlobalDownloadContentInterceptor> interceptors = new ArrayList<>();

    public boolean registered = false;
    public boolean ready = false;

    public boolean enabled = true;
    public int mode = 0;
    public boolean networkAvailable = false;
    public boolean debugMode = false;
    public boolean storageMounted = false;
    public boolean listening = false;
    public Context context;

    public BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.b("receive", intent.getAction());
            // Rechecked on each media broadcast, so mount, eject and removal events update the
            // flag.
            storageMounted = Environment.getExternalStorageState().equals("mounted");
        }
    };

    private DPImageEnvironment() {
    }

    /**
     * 内部类单例
     */
    private static class DPImageEnvironmentInnerClass {
        /**
         * The holder class loads on the first getInstance call, so the instance is created lazily
         * and only once.
         */
        public static final DPImageEnvironment instance = new DPImageEnvironment();
    }

    /**
     * 获取 DPImageEnvironment 实例
     *
     * @return 该实例
     */
    public static DPImageEnvironment getInstance() {
        return DPImageEnvironmentInnerClass.instance;
    }

    public void attach(Context context) {
        // Runs on every call, even when already attached or context is null.
        IMBaseEnvironment.a().a(context);
        // Only the first non-null context is kept, so later calls return here without registering
        // the receiver again.
        if (this.context != null || context == null)
            return;
        // Other contexts are swapped for their application context so the singleton does not hold
        // an Activity.
        if (context instanceof Application)
            this.context = context;
        else
            this.context = context.getApplicationContext();

        if (this.context != null) {
            GPCacheWrapper.a(this.context);
            DiskCacheHelper.a(this.context);
            ImageMemoryCache.a().a(this.context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
            filter.addAction(Intent.ACTION_MEDIA_CHECKING);
            filter.addAction(Intent.ACTION_MEDIA_NOFS);
            filter.addAction(Intent.ACTION_MEDIA_BUTTON);
            // Media broadcasts carry file URIs, and without this scheme the filter would not match
            // them.
            filter.addDataScheme("file");
            this.context.registerReceiver(this.mediaReceiver, filter);
        }

        this.registered = true;
        // Sets the starting value, because the receiver only updates the flag on the next
        // broadcast.
        this.storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static ArrayList<GlobalDownloadContentInterceptor> getInterceptors() {
        return interceptors;
    }
}
