/*
 * Contract registered through ManagerHelper.setManager. It launches the manager screen from a
 * context and resource id, and supplies the home activity class and two dialog fragment classes.
 */
package com.meituan.epassport.base.manage;

import android.app.Activity;
import android.content.Context;

import com.meituan.epassport.base.SimpleDialogFragment;

public interface IManagerInterface {
    void launchManager(Context context, int resId);

    Class<? extends Activity> getHomeActivityClass();

    Class<? extends SimpleDialogFragment> getAlertDialogClass();

    Class<? extends SimpleDialogFragment> getPermissionDialogClass();
}
