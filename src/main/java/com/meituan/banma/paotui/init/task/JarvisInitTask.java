/*
 * Sets up JarvisManager for the main processes: init selects the release environment, installs a
 * config env whose polling seconds and cache hours come from SPUtil (defaults 180 and 3), and
 * registers a business env plus a callback that receives config maps. Each callback map flows
 * through applyConfig. applyConfig first stores any changed syncPollingTime or fileCacheTime value
 * and re-applies it to JarvisManager, then forwards the whole map to JsHandlerFactory as a JSON
 * message. The SPUtil keys written by the callback are the same ones read at init, so a value
 * saved in one run becomes the starting value of the next.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.banma.jarvis.JarvisManager;
import com.meituan.banma.jarvis.env.JarvisBusinessEnv;
import com.meituan.banma.jarvis.env.JarvisConfigEnv;
import com.meituan.banma.jarvis.env.JarvisEnvType;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JarvisInitTask extends AbsInitTask {
	/**
	 * Static hook checked at the top of most methods: when PatchProxy.isSupport accepts it for a
	 * method, PatchProxy.accessDispatch handles the call and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String[] getProcessNames() {
		return mainProcessNames;
	}

	@Override
	public void init(Application application) {
		Object[] args = { application };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 9555760)) {
			PatchProxy.accessDispatch(args, this, redirect, 9555760);
			return;
		}
		JarvisManager.getInstance().setEnvType(getEnvType());
		// Set before JarvisManager.init; a() and b() read SPUtil on each call instead of caching,
		// and return 180 and 3 when nothing is stored.
		JarvisManager.getInstance().setConfigEnv(new JarvisConfigEnv() {
			@Override
			public long a() {
				return SPUtil.getLong("jarvis_polling_time_seconds", 180L);
			}

			@Override
			public int b() {
				return SPUtil.getInt("jarvis_file_cache_time_hours", 3);
			}
		});
		JarvisManager.getInstance().init(application, new JarvisBusinessEnv() {
			@Override
			public int a() {
				return 12;
			}

			@Override
			public Map<String, Object> b() {
				// A new HashMap, filled by an instance initializer, is built on every call, so the
				// version, user type, POI and city values reflect AppInfo and AppPrefs at the
				// moment of the call.
				return new HashMap<String, Object>() {
					{
						put("appVersion", AppInfo.appVersionName);
						put("osType", Integer.valueOf(1));
						put("appType", Integer.valueOf(12));
						put("userType", AppPrefs.getUserType());
						put("poiId", AppPrefs.getPoiId());
						put("cityId", AppPrefs.getCityIdJarvis());
					}
				};
			}
		}, map -> applyConfig(map));
	}

	private JarvisEnvType getEnvType() {
		return JarvisEnvType.ENV_RELEASE;
	}

	/**
	 * Stores and applies the interval values first, then publishes the full map; each step catches
	 * its own exceptions, so a failure while saving does not stop the publish.
	 */
	private void applyConfig(Map<String, Object> map) {
		Object[] args = { map };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 15419307)) {
			PatchProxy.accessDispatch(args, this, redirect, 15419307);
			return;
		}
		saveAndRefreshConfig(map);
		publishDowngradeChange(map);
	}

	private void saveAndRefreshConfig(Map<String, Object> map) {
		Object[] args = { map };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 16400007)) {
			PatchProxy.accessDispatch(args, this, redirect, 16400007);
			return;
		}
		try {
			long pollingSeconds = SPUtil.getLong("jarvis_polling_time_seconds", 180L);
			Object pollingValue = map.get("syncPollingTime");
			int pollingChanged = 0;
			// configChanged starts true and is cleared in the else branch only when the cache
			// value is unchanged and polling did not change either. Example: stored 180 and 3, map
			// with syncPollingTime 300 and no fileCacheTime gives pollingChanged 1, so the else
			// branch keeps configChanged true, the env is reapplied and the schedule restarted.
			boolean configChanged = true;
			// Missing or non-numeric values are ignored; a JSON number such as 300.0 is truncated
			// by longValue before the comparison.
			if ((pollingValue instanceof Number) && pollingSeconds != ((Number) pollingValue).longValue()) {
				pollingSeconds = ((Number) pollingValue).longValue();
				SPUtil.putLong("jarvis_polling_time_seconds", pollingSeconds);
				pollingChanged = 1;
			}
			int cacheHours = SPUtil.getInt("jarvis_file_cache_time_hours", 3);
			Object cacheValue = map.get("fileCacheTime");
			if ((cacheValue instanceof Number) && cacheHours != ((Number) cacheValue).intValue()) {
				cacheHours = ((Number) cacheValue).intValue();
				SPUtil.putInt("jarvis_file_cache_time_hours", cacheHours);
			} else {
				configChanged = pollingChanged != 0;
			}
			// Re-apply the config env when either value changed; restart polling only when the interval changed.
			if (configChanged) {
				// Copied into finals for the anonymous env; unlike the env set in init, this one
				// returns these fixed values instead of re-reading SPUtil.
				final long finalPollingSeconds = pollingSeconds;
				final int finalCacheHours = cacheHours;
				JarvisManager.getInstance().setConfigEnv(new JarvisConfigEnv() {
					@Override
					public long a() {
						return finalPollingSeconds;
					}

					@Override
					public int b() {
						return finalCacheHours;
					}
				});
			}
			if (pollingChanged != 0) {
				JarvisManager.getInstance().restartSchedule();
			}
		} catch (Exception e) {
			LogUtils.errorStackTrace("JarvisInitTask", e);
		}
	}

	private void publishDowngradeChange(Map<String, Object> map) {
		Object[] args = { map };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 8915414)) {
			PatchProxy.accessDispatch(args, this, redirect, 8915414);
			return;
		}
		try {
			// Wraps the whole map as a JSON string under data, with code 0 and a fixed action
			// name; if building or publishing the message throws, the error is only logged and the
			// message is dropped.
			JSONObject message = new JSONObject();
			message.put("action", "jarvis_downgrade_change_callback");
			message.put("data", new JSONObject(map).toString());
			message.put("code", 0);
			JsHandlerFactory.publish(message);
		} catch (Exception e) {
			LogUtils.errorStackTrace("JarvisInitTask", e);
		}
	}

	@Override
	public String getTaskName() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 6384070)) {
			return (String) PatchProxy.accessDispatch(args, this, redirect, 6384070);
		}
		return "JarvisInitTask";
	}
}
