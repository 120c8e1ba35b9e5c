// Stand-in for the privacy SDK's permission fragment (its package is not in the project and no registry serves it):
// a headless fragment that asks the system for the permissions behind the activity's request in flight and hands
// the answer (2 granted, -7 denied for good, -4 denied) back through the guard's dispatchResult.
package com.meituan.android.privacy.interfaces.def.permission.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.AbstractPermission;
import com.meituan.android.privacy.interfaces.def.permission.ActivityScopeRequests;
import com.meituan.android.privacy.interfaces.def.permission.IPermissionRequest;
import com.meituan.android.privacy.interfaces.def.permission.ShellPermission;

public class PermissionResultFrg extends Fragment {
    public static final String TAG = "privacy_permission_result";
    public static final int REQUEST_CODE = 0x5052;

    private String action;
    private String permission;
    private IPermissionCallback callback;
    private IPermissionRequest requester;

    public static void request(Activity activity, String action, String importance, IPermissionCallback callback,
            IPermissionRequest requester) {
        ActivityScopeRequests requests = ShellPermission.getInstance().activityRequests.get(activity);
        PermissionResultFrg frg = new PermissionResultFrg();
        frg.action = action;
        frg.permission = requests == null || requests.current == null ? null : requests.current.permission;
        frg.callback = callback;
        frg.requester = requester;
        activity.getFragmentManager().beginTransaction().add(frg, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbstractPermission target = PermissionGuard.Instance.guard.getPermission(permission);
        if (target == null) {
            finish(-8, -1);
        } else {
            requestPermissions(target.getSysPermissions(), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        AbstractPermission target = PermissionGuard.Instance.guard.getPermission(permission);
        int sysStatus = grantResults.length > 0 ? grantResults[0] : -1;
        finish(granted ? 2 : target.isSysDenied() ? -7 : -4, sysStatus);
    }

    private void finish(int status, int sysStatus) {
        Activity activity = getActivity();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        requester.dispatchResult(activity, action, permission, callback, status, sysStatus);
    }
}
