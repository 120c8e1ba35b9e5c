/*
 * Contract for the source of launch work: whether to launch at all, whether permissions are
 * granted, and the task lists grouped as all, main, daemon and delayed.
 */
package com.meituan.banma.paotui.init;

import android.content.Context;

import java.util.List;

public interface ILaunchInitProvider {

  boolean shouldLaunch(Context context);

    List<AbsInitTask> getAllTasks();

    List<AbsInitTask> getMainTasks();

    List<AbsInitTask> getDaemonTasks();

    List<AbsInitTask> getDelayedTasks();

    boolean isPermissionGranted(Context context);
}
