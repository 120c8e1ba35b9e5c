/*
 * Holds process-wide static state for the image loader: the Android context, network and
 * monitoring services, download settings, pause and enable flags, and a shared list of download
 * content interceptors. The video proxy cache server is created lazily from the stored context on
 * first request, so context should be assigned before getProxyCacheServer is called.
 */
package com.dianping.imagemanager.utils;

import android.content.Context;

import com.dianping.dataservice.http.NetworkInfoHelper;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.imagemanager.video.cache.HttpProxyCacheServer;
import com.dianping.monitor.MonitorService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * 全局环境
 *
 */
public class ImageManagerEnvironment {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static Context context;
	public static NetworkInfoHelper networkInfoHelper;
	public static boolean enableFlag;
	public static MonitorService monitorService;
	public static MApiService mapiService;
	public static final long startTimeMillis = System.currentTimeMillis();
	public static int downloadThreadCount;
	public static boolean paused = false;
	public static int maxWidth = 1400;
	public static int maxHeight = 1400;

	//控制整个加载模块是否初始化
	public static boolean initialized = false;

	public static boolean enabled = true;

	public static volatile HttpProxyCacheServer proxyCacheServer;
	private static ArrayList<GlobalDownloadContentInterceptor> interceptors = new ArrayList<>();

	public static HttpProxyCacheServer getProxyCacheServer() {
		// When a redirect registered in changeQuickRedirect supports this method, its result is
		// returned instead of running the body below.
		if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3068128b241f487593b30a727a91ea57", 4611686018427387904L, new Class[0], HttpProxyCacheServer.class)) {
			return (HttpProxyCacheServer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3068128b241f487593b30a727a91ea57", new Class[0], HttpProxyCacheServer.class);
		} else {
			// Double-checked locking: the outer check skips the lock once the server exists, and
			// the volatile field makes the constructed server visible to other threads.
			if (proxyCacheServer == null) {
				synchronized (lock) {
					if (proxyCacheServer == null) {
						try {
							proxyCacheServer = new HttpProxyCacheServer(context);
						} catch (Exception e) {
							// A failed construction leaves the field null, so a later call retries
							// and callers must handle a null return.
							proxyCacheServer = null;
						}
					}
				}
			}
			return proxyCacheServer;
		}
	}

	public static ArrayList<GlobalDownloadContentInterceptor> getInterceptors() {
		// Returns the shared list itself, so changes made by callers apply globally and nothing
		// here synchronizes them.
		return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5f68a4cedbb8c67493222b460df15213", 4611686018427387904L, new Class[0], ArrayList.class) ? (ArrayList) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5f68a4cedbb8c67493222b460df15213", new Class[0], ArrayList.class) : interceptors;
	}

	private static Object lock = new Object();
}
