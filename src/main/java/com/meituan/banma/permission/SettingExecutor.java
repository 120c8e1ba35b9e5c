/*
 * Carries out the two outcomes of the settings dialog through a PermissionHelper. openSettings
 * starts the system app-details screen for this package with the stored request code, so the
 * result can be matched when the user comes back, and shows a short toast if no activity can
 * handle that screen. cancel ends the process.
 */
package com.meituan.banma.permission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.meituan.banma.permission.helper.PermissionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingExecutor implements ISettingAccess {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PermissionHelper permissionHelper;
    /**
     * Handed back unchanged with the settings activity result, letting the caller match it to this
     * launch.
     */
    public int requestCode;

    public SettingExecutor(@NonNull PermissionHelper permissionHelper, int requestCode) {
        Object[] objArr = {permissionHelper, new Integer(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc6fe043bfc128ce54bb2d0fc45748ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc6fe043bfc128ce54bb2d0fc45748ab");
            return;
        }
        this.permissionHelper = permissionHelper;
        this.requestCode = requestCode;
    }

    @Override
    public void openSettings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6581cf4587918438fcf4568b0723beb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6581cf4587918438fcf4568b0723beb");
            return;
        }
        Context context = this.permissionHelper.getContext();
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Uri.fromParts yields a package URI for this app; for a package named com.example.app
            // the data is package:com.example.app.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            this.permissionHelper.startActivityForResult(intent, this.requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.setting_page_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18098bd5086d8e982a0c4b907ca96ff9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18098bd5086d8e982a0c4b907ca96ff9");
        } else {
            // Ends the whole process with status 0, so control never returns to the caller.
            System.exit(0);
        }
    }
}
