/*
 * Sets up ApiPortalGlobalEnv for the main processes. It first passes the Application alone, then
 * registers an MsiProvider. The provider returns the constant 72 as a string, the uuid, the
 * version code, the channel, the user id as a string, and false. The values other than the
 * constants are read from AppInfo and AppPrefs each time a method is called, not captured at init.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.provider.MsiProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSIModuleInitTask extends AbsInitTask {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String[] getProcessNames() {
		return mainProcessNames;
	}

	@Override
	public void init(Application application) {
		Object[] args = { application };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 8679455)) {
			PatchProxy.accessDispatch(args, this, redirect, 8679455);
			return;
		}
		LogUtils.debugObject("MSIModuleInitTask", "MSIModule 手动初始化ing");
		ApiPortalGlobalEnv.a(application);
		ApiPortalGlobalEnv.a(application, new MsiProvider() {
			@Override
			public String a() {
				return String.valueOf(72);
			}

			@Override
			public String b() {
				return AppPrefs.getUuid();
			}

			@Override
			public String c() {
				return String.valueOf(AppInfo.appVersionCode);
			}

			@Override
			public String d() {
				return AppInfo.channel;
			}

			@Override
			public String e() {
				// String.valueOf turns the numeric user id from AppPrefs into text on every call.
				return String.valueOf(AppPrefs.getUserId());
			}

			@Override
			public boolean f() {
				return false;
			}
		});
	}

	@Override
	public String getTaskName() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 2637779)) {
			return (String) PatchProxy.accessDispatch(args, this, redirect, 2637779);
		}
		return "MSIModuleInitTask";
	}
}
