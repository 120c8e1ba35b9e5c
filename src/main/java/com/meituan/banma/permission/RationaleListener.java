package com.meituan.banma.permission;

/** Told, under either name, when a denied permission needs its reason shown before asking again. */
public interface RationaleListener {
    default void showRequestPermissionRationale(int requestCode, Rationale rationale, String[] permissions) {
    }

    default void onRationale(int requestCode, Rationale rationale, String[] permissions) {
    }
}
