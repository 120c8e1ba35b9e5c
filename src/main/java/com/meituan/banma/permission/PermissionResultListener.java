package com.meituan.banma.permission;

import java.util.List;

/**
 * The answer to a permission request. The callers name the same outcomes differently, so each
 * outcome reaches every name: granted (onSucceed, onGranted), denied with the denied permissions
 * (onFailed, onDenied), dropped at the rationale (cancel, onCancel); onFinish follows each.
 */
public interface PermissionResultListener {
    default void onSucceed(int requestCode, List<String> grantPermissions) {
    }

    default void onGranted(int requestCode, List<String> grantPermissions) {
    }

    default void onFailed(int requestCode, List<String> deniedPermissions) {
    }

    default void onDenied(int requestCode, List<String> deniedPermissions) {
    }

    default void cancel() {
    }

    default void onCancel() {
    }

    default void onFinish() {
    }
}
