/*
 * Launches the camera app to take a photo into a given file, after asking for camera permission.
 * startCameraCapture requests the camera permission group through PermissionInspector. On grant,
 * it builds the intent with createCaptureIntent and starts it for a result under the caller's
 * request code. On denial, or when no app handles the intent, it shows the same refusal toast.
 * Each method first calls PatchProxy.isSupport and, when that returns true, hands the call to
 * PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.banma.base.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.banma.base.common.R;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.permission.Permission;
import com.meituan.banma.permission.PermissionInspector;
import com.meituan.banma.permission.PermissionResultListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public class CameraCaptureUtil {
    /**
     * Passed to PatchProxy.isSupport by both static methods; it is the only state the outer class
     * holds.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Puts the URI that FileProviderUtil gives for file under the "output" extra, so the camera
     * writes the full image into that file instead of returning a thumbnail.
     */
    public static Intent createCaptureIntent(@NonNull Context context, @NonNull File file) {
        Object[] objArr = {context, file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When this returns true, the dispatched result is returned and no intent is built here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "247cde8f3d02444a3c3b8a0f7883cbb4", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "247cde8f3d02444a3c3b8a0f7883cbb4");
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", FileProviderUtil.getUriForFile(context, file));
        // Without write permission on the URI the camera app cannot write to it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Returns at once; the photo result later reaches the activity's onActivityResult under
     * requestCode, and only if permission was granted and a camera app started.
     */
    public static void startCameraCapture(@NonNull final Activity activity, @NonNull final File file, final int requestCode) {
        Object[] objArr = {activity, file, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "893bf67f06728e2d1fac6ccded46a0db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "893bf67f06728e2d1fac6ccded46a0db");
        } else {
            // Nothing is requested until start() at the end of this chain runs.
            PermissionInspector.with(activity).permission(Permission.Group.CAMERA).callback(new PermissionResultListener() {
                // The callback's own field, which hides the outer one, so the guards inside the
                // callbacks read this one.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFinish() {
                }

                @Override
                public void onDenied(int permissionRequestCode, @NonNull List<String> permissions) {
                    Object[] objArr = {new Integer(permissionRequestCode), permissions};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18208b3136d5ba024ae6760d9612869f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18208b3136d5ba024ae6760d9612869f");
                        return;
                    }
                    BmToast.show(R.string.base_common_capture_refused);
                }

                @Override
                public void onGranted(int permissionRequestCode, @NonNull List<String> permissions) {
                    Object[] objArr = {new Integer(permissionRequestCode), permissions};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f16473d942a7ebbd54f9786b61c6ad4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f16473d942a7ebbd54f9786b61c6ad4");
                        return;
                    }
                    // Uses the activity and file captured from the enclosing call.
                    Intent intent = CameraCaptureUtil.createCaptureIntent(activity, file);
                    try {
                        activity.startActivityForResult(intent, requestCode);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.error("CameraCaptureUtil", Log.getStackTraceString(e));
                        BmToast.show(R.string.base_common_capture_refused);
                    }
                }
            }).start();
        }
    }
}
