/*
 * Hosts one runtime permission request for whoever set the static pendingListener. onCreate reads
 * the permission names from the "KEY_INPUT_PERMISSIONS" intent extra and requests them under code
 * 1001. If either the listener or the names are missing, it finishes at once. The system result
 * for code 1001 goes to the listener, which is then cleared before the activity closes. The
 * listener must therefore be set before the activity starts.
 */
package com.meituan.banma.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@TargetApi(Build.VERSION_CODES.M)
public final class PermissionActivity extends Activity {
    /**
     * Static, so it lives beyond any one activity instance. A second caller that sets it before
     * the first result arrives replaces the first listener.
     */
    public static PermissionListener pendingListener;
    public static ChangeQuickRedirect changeQuickRedirect;

    interface PermissionListener {
        void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public PermissionActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5953849)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 5953849);
            return;
        }
        super.onCreate(bundle);
        String[] permissions = getIntent().getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        if (pendingListener != null && permissions != null) {
            ActivityCompat.requestPermissions(this, permissions, 1001);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objArr = {new Integer(requestCode), permissions, grantResults};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5592205)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 5592205);
        } else if (requestCode == 1001) {
            if (pendingListener != null) {
                pendingListener.onPermissionResult(permissions, grantResults);
            }
            // Cleared after delivery, so the same listener is not called again by a later result.
            pendingListener = null;
            finish();
        }
    }
}
