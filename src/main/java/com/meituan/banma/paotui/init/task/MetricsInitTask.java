/*
 * Delegates to MetricsInit.init with the Application. Like LoganInitTask, the task runs in every
 * process in allProcessNames rather than only the main ones.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.metrics.MetricsInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MetricsInitTask extends AbsInitTask {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String[] getProcessNames() {
		return allProcessNames;
	}

	@Override
	public void init(Application application) {
		Object[] args = { application };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 3464066)) {
			PatchProxy.accessDispatch(args, this, redirect, 3464066);
			return;
		}
		MetricsInit.init(application);
	}

	@Override
	public String getTaskName() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 4696211)) {
			return (String) PatchProxy.accessDispatch(args, this, redirect, 4696211);
		}
		return "MetricsInitTask";
	}
}
