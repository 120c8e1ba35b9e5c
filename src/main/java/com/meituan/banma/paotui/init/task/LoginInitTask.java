/*
 * Prepares both login configuration managers in the main processes by passing the Application to
 * PassportConfigManager and then to EPassportConfigManager. The two calls run in that fixed order
 * on each init, and the only state the class holds is the static redirect field.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.login.EPassportConfigManager;
import com.meituan.banma.paotui.login.PassportConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginInitTask extends AbsInitTask {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String[] getProcessNames() {
		return mainProcessNames;
	}

	@Override
	public void init(Application application) {
		Object[] args = { application };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 6539405)) {
			PatchProxy.accessDispatch(args, this, redirect, 6539405);
			return;
		}
		PassportConfigManager.init(application);
		EPassportConfigManager.init(application);
	}

	@Override
	public String getTaskName() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 4228327)) {
			return (String) PatchProxy.accessDispatch(args, this, redirect, 4228327);
		}
		return "LoginInitTask";
	}
}
