package com.meituan.banma.paotui.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions by the type names that callers use ("camera", "storage_w", ...): answers at
 * once when the permission is held, else asks the system through a headless fragment and answers
 * with its result.
 */
public class PermissionManager {

    public interface IPermissionCallback {
        void onGranted();

        void onDenied(int code, String permission);
    }

    /** Code given to onDenied for a type that names no known permission. */
    public static final int UNKNOWN_TYPE = -2;
    /** Code given to onDenied when the user refuses. */
    public static final int DENIED = -1;

    public static String toAndroidPermission(String type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "camera":
                return Manifest.permission.CAMERA;
            case "storage_w":
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case "storage_r":
            case "storage":
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case "location":
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case "microphone":
                return Manifest.permission.RECORD_AUDIO;
            case "phone":
                return Manifest.permission.READ_PHONE_STATE;
            default:
                return null;
        }
    }

    /** sceneToken names the privacy scene of the request; the system prompt does not show it. */
    public static void requestPermission(Activity activity, String type, String sceneToken, boolean requestImmediately,
            boolean forced, IPermissionCallback callback) {
        String permission = toAndroidPermission(type);
        if (permission == null) {
            callback.onDenied(UNKNOWN_TYPE, type);
        } else if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.permission = permission;
            fragment.callback = callback;
            activity.getFragmentManager().beginTransaction().add(fragment, "permission:" + type).commitAllowingStateLoss();
        }
    }

    /** Asks the system once it is attached, answers the callback and removes itself. */
    public static class RequestFragment extends Fragment {
        String permission;
        IPermissionCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (permission != null) {
                requestPermissions(new String[]{permission}, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            String asked = permission;
            permission = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted();
            } else {
                callback.onDenied(DENIED, asked);
            }
        }
    }
}
