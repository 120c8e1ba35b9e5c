/*
 * Starts location work in the main processes: it gives LocateManager the app uuid, hands the
 * Application to LocationModel, then asks GetWmCityIdModel to request a location. Whether the task
 * reports itself as delayed comes from the location_task_opt_open preference.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.locate.LocateManager;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.location.LocationModel;
import com.meituan.banma.paotui.model.GetWmCityIdModel;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationInitTask extends AbsInitTask {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String[] getProcessNames() {
		return mainProcessNames;
	}

	@Override
	public boolean isDelayed() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 15565462)) {
			return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 15565462)).booleanValue();
		}
		// Defaults to false, so the task reports not delayed unless the flag has been stored as
		// true.
		return SPUtil.getBoolean("location_task_opt_open", false);
	}

	@Override
	public void init(Application application) {
		Object[] args = { application };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 8943486)) {
			PatchProxy.accessDispatch(args, this, redirect, 8943486);
			return;
		}
		// The uuid and context are set before requestLocation, so both are in place when the
		// request is made.
		LocateManager.getInstance().setUuid(AppInfo.getUuid());
		LocationModel.getInstance().setContext(application);
		GetWmCityIdModel.getInstance().requestLocation();
	}

	@Override
	public String getTaskName() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 9225245)) {
			return (String) PatchProxy.accessDispatch(args, this, redirect, 9225245);
		}
		return "LocationInitTask";
	}
}
