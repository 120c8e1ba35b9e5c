/*
 * Publishes configuration into ImageManagerEnvironment's static fields and sets up the caches,
 * once per process. The constructor keeps only the application context. init() then stores it,
 * builds a NetworkInfoHelper, sets up DPCache and the memory cache, and sets the initialized flag
 * last, so a later call only logs.
 */
package com.dianping.imagemanager.utils;

import android.content.Context;

import com.dianping.cache.DPCache;
import com.dianping.dataservice.http.NetworkInfoHelper;
import com.dianping.imagemanager.utils.downloadphoto.ImageMemoryCache;
import com.dianping.monitor.MonitorService;
import com.dianping.util.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageManagerInitHelper {

	public static ChangeQuickRedirect changeQuickRedirect;

	private Context appContext;

	private int threadCount;

	private MonitorService monitorService;

	private int maxWidth;

	private int maxHeight;

	public ImageManagerInitHelper(Context context) {
		if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "de1c34ef125d25490accfcd61de992f8", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "de1c34ef125d25490accfcd61de992f8", new Class[]{Context.class}, void.class);
		} else {
			this.maxWidth = 1400;
			this.maxHeight = 1400;
			// Keeping the application context stops the helper from holding a shorter-lived
			// context such as an Activity.
			this.appContext = context.getApplicationContext();
		}
	}

	/**
	 * 需要在此初始化一些配置，包括缓存的配置，线程配置，监控的配置
	 */
	public void init() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "479bad80cda7c7531f94dd5554755665", 4611686018427387904L, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "479bad80cda7c7531f94dd5554755665", new Class[0], void.class);
		} else if (!ImageManagerEnvironment.initialized) {
			ImageManagerEnvironment.context = appContext;
			ImageManagerEnvironment.networkInfoHelper = new NetworkInfoHelper(appContext);

			//初始化指标系统
			ImageManagerEnvironment.monitorService = monitorService;
			// Copies threadCount and monitorService as they stand; nothing in this class assigns
			// either, so they pass on their defaults of 0 and null.
			ImageManagerEnvironment.downloadThreadCount = threadCount;
			//初始化DPCache
			DPCache.setup();
			DPCache.init(appContext);
			//初始化内存缓存大小
			ImageMemoryCache.getInstance().initCache(appContext);

			// Set only after every step above, so if one of them throws, the flag stays false and
			// a later init() runs the whole sequence again.
			ImageManagerEnvironment.initialized = true;

		} else {
			Log.print("ImageManagerInitHelper", "Download environment has been inited early");
		}
	}
}
