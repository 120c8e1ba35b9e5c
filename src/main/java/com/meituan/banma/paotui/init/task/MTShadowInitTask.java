/*
 * Initializes MTShadowManager in the main processes only when the shadow_enabled preference is
 * true, which defaults to false. The callback it registers reads the city, POI and user ids from
 * AppPrefs each time it is asked and returns them as strings; the last argument to init is false.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.mtshadow.MTShadowManager;
import com.meituan.mtshadow.UserInfoCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTShadowInitTask extends AbsInitTask {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String[] getProcessNames() {
		return mainProcessNames;
	}

	@Override
	public void init(Application application) {
		Object[] args = { application };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		// An if/else chain instead of early returns: redirect, disabled flag and normal init are
		// three mutually exclusive outcomes, and only the last touches MTShadowManager.
		if (PatchProxy.isSupport(args, this, redirect, 3942709)) {
			PatchProxy.accessDispatch(args, this, redirect, 3942709);
		} else if (!SPUtil.getBoolean("shadow_enabled", false)) {
			LogUtils.debugObject("MTShadowInitTask", "shadow不进行初始化");
		} else {
			LogUtils.debugObject("MTShadowInitTask", "MTShadow 初始化ing");
			MTShadowManager.init(application, new UserInfoCallback() {
				@Override
				public String getCityId() {
					// Uses the same AppPrefs city id source as the Jarvis business params,
					// converted to a string.
					return String.valueOf(AppPrefs.getCityIdJarvis());
				}

				@Override
				public String getBusiniessId() {
					return AppPrefs.getPoiId();
				}

				@Override
				public String getUserId() {
					return String.valueOf(AppPrefs.getUserId());
				}
			}, false);
		}
	}

	@Override
	public String getTaskName() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 14738360)) {
			return (String) PatchProxy.accessDispatch(args, this, redirect, 14738360);
		}
		return "MTShadowInitTask";
	}
}
