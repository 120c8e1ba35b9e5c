/*
 * Wires up monitoring in the main processes in three steps. First DataBoard is initialized. Next,
 * BaseMonitorManager gets a MonitorCallback that supplies the version, user id, SntpClock time and
 * the configured host. Last, a Horn listener is registered for banma_errand_business_monitor. Each
 * time Horn delivers a non-empty config string, it is parsed into an AppMonitorConfigs and handed
 * to BaseMonitorManager, followed by a second call with the Application.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.time.SntpClock;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.MonitorCallback;
import com.meituan.banma.monitor.bean.AppMonitorConfigs;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MonitorInitTask extends AbsInitTask {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String[] getProcessNames() {
		return mainProcessNames;
	}

	@Override
	public void init(final Application application) {
		Object[] args = { application };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 3152342)) {
			PatchProxy.accessDispatch(args, this, redirect, 3152342);
			return;
		}
		DataBoard.a(application, true);
		BaseMonitorManager.a().a(new MonitorCallback() {
			@Override
			public String p() {
				return AppInfo.appVersionName;
			}

			@Override
			public String q() {
				return String.valueOf(AppPrefs.getUserId());
			}

			@Override
			public long c() {
				// Time comes from SntpClock rather than System.currentTimeMillis.
				return SntpClock.currentTimeMillis();
			}

			@Override
			public String i() {
				// The host is read from ConfigurationManager's default config on each call, not
				// fixed at init.
				return ConfigurationManager.getInstance().getDefaultConfig().host;
			}

			@Override
			public String l() {
				return "";
			}

			@Override
			public String m() {
				return "";
			}

			@Override
			public int n() {
				return 72;
			}

			@Override
			public int o() {
				return 72;
			}
		});
		Horn.debug(application, false);
		Horn.register("banma_errand_business_monitor",
				new HornCallback() {
					@Override
					public void onChanged(boolean enabled, String config) {
						// An empty or null config returns early, so neither BaseMonitorManager
						// call happens for it.
						if (TextUtils.isEmpty(config)) {
							return;
						}
						try {
							// When the target type is Map<String, Object>, Gson parses every JSON
							// number into a Double and every boolean into a Boolean, which is why
							// the casts below use those types; a value of another type throws
							// ClassCastException and lands in the catch.
							Map map = (Map) new Gson()
									.fromJson(config, new TypeToken<HashMap<String, Object>>() {
									}.getType());
							AppMonitorConfigs appMonitorConfigs = new AppMonitorConfigs();
							// Example: {"monitor_flag":3,"report_interval":60} parses to 3.0 and
							// 60.0, giving monitorFlags 3 and reportInterval 60; fractional values
							// are truncated by the int cast, and absent keys leave those
							// AppMonitorConfigs fields at their defaults.
							if (map.containsKey("monitor_flag")) {
								appMonitorConfigs.monitorFlags = (int)
										((Double) map.get("monitor_flag")).doubleValue();
							}
							if (map.containsKey("report_interval")) {
								appMonitorConfigs.reportInterval = (int)
										((Double) map.get("report_interval")).doubleValue();
							}
							// openMonitor is written to isOpenMonitor only when the key exists, so
							// false yields 0 while a missing key leaves the field untouched.
							int openMonitor = 0;
							if (map.containsKey("auto_report")) {
								appMonitorConfigs.autoReport =
										((Boolean) map.get("auto_report")).booleanValue() ? 1 : 0;
							}
							if (map.containsKey("is_open_monitor")) {
								if (((Boolean) map.get("is_open_monitor")).booleanValue()) {
									openMonitor = 1;
								}
								appMonitorConfigs.isOpenMonitor = openMonitor;
							}
							if (map.containsKey("unify_report_time")) {
								appMonitorConfigs.unifyReportTime = (int)
										((Double) map.get("unify_report_time")).doubleValue();
							}
							// The configs are passed first, then BaseMonitorManager is called
							// again with the Application; both calls run on every successful
							// parse, not just once.
							BaseMonitorManager.a().a(appMonitorConfigs);
							BaseMonitorManager.a().a(application);
						} catch (Exception e) {
							// Logs a fixed message without the exception; a failure before the
							// BaseMonitorManager calls means no configs from this update are
							// passed on.
							LogUtils.errorMessage("MonitorInitTask", "switch convert error");
						}
					}
				});
	}

	@Override
	public String getTaskName() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 4985903)) {
			return (String) PatchProxy.accessDispatch(args, this, redirect, 4985903);
		}
		return "MonitorInitTask";
	}
}
