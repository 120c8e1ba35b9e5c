/*
 * Lists runtime permission names in groups, each group an array passed whole to
 * PermissionRequest.permission.
 */
package com.meituan.banma.permission;

/** The runtime permissions that the app asks for together. */
public final class Permission {
    public static final class Group {
        public static final String[] CAMERA = {"android.permission.CAMERA"};
        /**
         * Both location permissions are requested together.
         */
        public static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
