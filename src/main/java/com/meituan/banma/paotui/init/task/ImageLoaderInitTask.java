/*
 * Configures the singleton Universal Image Loader as an init task for the main processes. init
 * builds default display options that skip the memory cache and use the disk cache, then supplies
 * a memory cache size from computeMemoryCacheSize: a sixth of the per-app heap class, or of the
 * large heap class when the app requests one. Each method first offers its call to PatchProxy and
 * runs its own body only when PatchProxy does not support a redirect.
 */
package com.meituan.banma.paotui.init.task;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageLoaderInitTask() {
    }

    @Override
    public String[] getProcessNames() {
        return sMainProcessNames;
    }

    @Override
    public void init(Application application) {
        // When PatchProxy supports a redirect for this call, the call is dispatched there and the
        // configuration below is skipped.
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 7952562)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 7952562);
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // These become the defaults for every display request, so images are not kept in
            // memory unless a request overrides this.
            DisplayImageOptions options = (new DisplayImageOptions.Builder()).cacheInMemory(false).cacheOnDisk(true).build();
            // LIFO loads the newest requests first, and denyCacheImageMultipleSizesInMemory keeps
            // a single decoded size per image URI in the memory cache.
            imageLoader.init((new ImageLoaderConfiguration.Builder(application)).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).defaultDisplayImageOptions(options).memoryCacheSize(this.computeMemoryCacheSize(application)).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build());
        }
    }

    private int computeMemoryCacheSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9624999)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9624999);
        } else {
            ActivityManager am = (ActivityManager)context.getSystemService("activity");
            boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            int memoryClass = am.getMemoryClass();
            // getLargeMemoryClass only exists from Honeycomb on, so older devices keep the normal
            // class even with the large-heap flag.
            if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                memoryClass = this.getLargeMemoryClassSize(am);
            }

            // memoryClass is in megabytes, so a 192 MB class gives 201326592 / 6 = 33554432 bytes
            // (32 MB), and the product stays within int only while memoryClass is below 2048.
            return 1048576 * memoryClass / 6;
        }
    }

    private int getLargeMemoryClassSize(ActivityManager am) {
        if (PatchProxy.isSupport(new Object[]{am}, this, changeQuickRedirect, 11102219)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{am}, this, changeQuickRedirect, 11102219);
        }
        return am.getLargeMemoryClass();
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1438643)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1438643);
        }
        return "ImageLoaderInitTask";
    }
}
