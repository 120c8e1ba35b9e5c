/*
 * Calls MTGuard.init with the Application in the main processes and does nothing else; when the
 * redirect hook accepts init, the MTGuard call is skipped entirely.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTGuardInitTask extends AbsInitTask {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String[] getProcessNames() {
		return mainProcessNames;
	}

	@Override
	public void init(Application application) {
		Object[] args = { application };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 9681232)) {
			PatchProxy.accessDispatch(args, this, redirect, 9681232);
			return;
		}
		MTGuard.init(application);
	}

	@Override
	public String getTaskName() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 16063810)) {
			return (String) PatchProxy.accessDispatch(args, this, redirect, 16063810);
		}
		return "MTGuardInitTask";
	}
}
