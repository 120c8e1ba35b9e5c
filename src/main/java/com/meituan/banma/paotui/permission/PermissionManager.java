package com.meituan.banma.paotui.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for one of the app's permission types ("storage_w", "camera", "Locate.once" ...) on behalf
 * of a screen: a type whose Android permissions are all held is granted at once; otherwise the
 * system is asked through a headless fragment of the activity and the callback hears its answer.
 */
public class PermissionManager {

    public interface IPermissionCallback {
        void onGranted();

        void onDenied(int errorCode, String errorMsg);
    }

    /** Error code of a denial by the user or the system. */
    public static final int DENIED = -1;

    private static final String FRAGMENT_TAG = "errand_permission_request";

    /** The Android permissions behind a permission type; an unknown type needs none. */
    static String[] androidPermissions(String type) {
        if (type == null) {
            return new String[0];
        }
        if (type.startsWith("Locate")) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        if (type.startsWith("Calendar")) {
            return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        }
        switch (type) {
            case "storage_w":
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "storage":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            case "camera":
                return new String[]{Manifest.permission.CAMERA};
            case "microphone":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case "phone":
                return new String[]{Manifest.permission.CALL_PHONE};
            case "contacts":
                return new String[]{Manifest.permission.READ_CONTACTS};
            default:
                return new String[0];
        }
    }

    public static void requestPermission(Activity activity, String type, String sceneToken, boolean requestImmediately,
            boolean showGuide, IPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : androidPermissions(type)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        if (activity.isFinishing()) {
            callback.onDenied(DENIED, type);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.type = type;
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Holds one request while the system asks; removes itself once it has the answer. */
    public static class RequestFragment extends Fragment {
        String type;
        String[] permissions;
        IPermissionCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            permissions = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback == null) {
                return;
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied(DENIED, type);
            }
        }
    }
}
