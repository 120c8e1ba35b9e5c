/*
 * Base class for startup tasks: each task gives its name, the process names it belongs to, and an
 * init step that takes the Application. Tasks are enabled and not delayed unless a subclass
 * overrides isEnabled or isDelayed.
 */
package com.meituan.banma.paotui.init;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbsInitTask {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String[] allProcessNames = new String[]{"", "erranddaemon", "dppushservice"};
  public static final String[] mainProcessNames = new String[]{""};
  public static final String[] daemonProcessNames = new String[]{"", "erranddaemon"};
  // The names that some tasks read the same lists under.
  public static final String[] sAllProcessNames = allProcessNames;
  public static final String[] sMainProcessNames = mainProcessNames;

  public boolean isEnabled() {
    return true;
  }

  public boolean isDelayed() {
      return false;
  }

  public abstract void init(Application context);
  public abstract String getTaskName();
  public abstract String[] getProcessNames();
}
