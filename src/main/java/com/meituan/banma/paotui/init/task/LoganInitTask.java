/*
 * Calls Logan.init with the Application and the constant 72, the same number MSIModuleInitTask and
 * MonitorInitTask pass. The task runs in every process listed in allProcessNames, whereas most
 * tasks in this package use mainProcessNames.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.dianping.networklog.Logan;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoganInitTask extends AbsInitTask {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String[] getProcessNames() {
		return allProcessNames;
	}

	@Override
	public void init(Application application) {
		Object[] args = { application };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 9744705)) {
			PatchProxy.accessDispatch(args, this, redirect, 9744705);
			return;
		}
		Logan.init(application, 72);
	}

	@Override
	public String getTaskName() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 2107790)) {
			return (String) PatchProxy.accessDispatch(args, this, redirect, 2107790);
		}
		return "LoganInitTask";
	}
}
