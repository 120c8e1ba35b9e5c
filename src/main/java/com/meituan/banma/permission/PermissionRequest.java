/*
 * Holds one permission request from build to answer. start answers at once when nothing is denied.
 * Otherwise, when a rationale is due, it hands this request to the rationale listener, or else
 * goes straight to resume. resume launches PermissionActivity with the denied names and installs a
 * static listener that sorts the results and calls answer.
 */
package com.meituan.banma.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One permission request (PermissionInspector.with): the permissions already held are answered
 * at once; otherwise, after the rationale where one is due, PermissionActivity asks the system
 * and the answer goes to the callback.
 */
public class PermissionRequest implements Rationale {
    /**
     * Extra key under which PermissionActivity receives the names to ask for.
     */
    static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    private final Context context;
    /**
     * Insertion order is kept and duplicates are dropped, so a permission named by two groups is
     * asked once.
     */
    private final Set<String> permissions = new LinkedHashSet<>();
    private int requestCode;
    private PermissionResultListener callback;
    private RationaleListener rationaleListener;

    PermissionRequest(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public PermissionRequest permissions(String[][] groups) {
        return permission(groups);
    }

    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest callback(PermissionResultListener callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequest rationale(RationaleListener rationaleListener) {
        this.rationaleListener = rationaleListener;
        return this;
    }

    public void start() {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            // Nothing is denied, so the answer goes out with every permission as granted.
            answer(new ArrayList<>(permissions), denied);
            return;
        }
        // A rationale is due only with a listener, an Activity context, and at least one denied
        // permission that the system wants explained.
        if (rationaleListener != null && context instanceof Activity && needsRationale((Activity) context, denied)) {
            String[] asked = denied.toArray(new String[0]);
            rationaleListener.showRequestPermissionRationale(requestCode, this, asked);
            // Both names are told. The listener must later call resume or cancel on this request;
            // otherwise no answer is given.
            rationaleListener.onRationale(requestCode, this, asked);
            return;
        }
        resume();
    }

    @Override
    public void resume() {
        // Recomputed here because the user may have granted some permissions while the rationale
        // was showing.
        List<String> denied = denied();
        // A static field, so a later resume replaces a listener that has not yet fired.
        PermissionActivity.pendingListener = (names, results) -> {
            List<String> granted = new ArrayList<>();
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                (results[i] == 0 ? granted : refused).add(names[i]);
            }
            answer(granted, refused);
        };
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(KEY_INPUT_PERMISSIONS, denied.toArray(new String[0]));
        if (!(context instanceof Activity)) {
            // Needed to start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void cancel() {
        if (callback != null) {
            callback.cancel();
            callback.onCancel();
            callback.onFinish();
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionInspector.hasPermissions(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * True as soon as any one permission needs a reason.
     */
    static boolean needsRationale(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: camera granted and coarse location refused gives onFailed and onDenied with just
     * the coarse-location name, then onFinish.
     */
    private void answer(List<String> granted, List<String> refused) {
        if (callback == null) {
            return;
        }
        if (refused.isEmpty()) {
            callback.onSucceed(requestCode, granted);
            callback.onGranted(requestCode, granted);
        } else {
            callback.onFailed(requestCode, refused);
            callback.onDenied(requestCode, refused);
        }
        callback.onFinish();
    }
}
