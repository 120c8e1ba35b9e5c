/*
 * Answers whether the package named in the request is installed by reading the JSON "package"
 * field and asking the activity's PackageManager. The reply wraps an installed flag, with code 0
 * when installed and 1 otherwise. The result is marked with code 10 so AppInstalledResponseHandler
 * forwards it.
 */
package com.meituan.android.mtnb.system;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

/**
 * Checks whether the app with the given package name is installed.
 */
public class AppInstalledCommand extends JsAbstractWebviewCodeCommand {

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        Object myData = new Gson().fromJson(message.getData(), InstalledApp.class);
        InstalledAppResponse response = new InstalledAppResponse();
        InstallAppItem item = new InstallAppItem();
        // A null request or an empty package name skips the lookup and leaves installed false, so
        // the reply carries code 1.
        if (myData != null && !TextUtils.isEmpty(((InstalledApp) myData).getPackageName())) {
            item.installed = isAppInstalled(((InstalledApp) myData).getPackageName());//if installed
        }
        response.code = item.installed ? 0 : 1;
        response.status = "ok";
        response.data = item;

        result.setCode(10);

        return response;
    }

    /**
     * Returns false when there is no bridge or activity, or when getPackageInfo throws
     * NameNotFoundException and info stays null.
     */
    private boolean isAppInstalled(String packageName) {
        JsNativeBridge jsBridge = getBridge();
        if (jsBridge != null && jsBridge.getActivity() != null) {
            PackageManager pm = jsBridge.getActivity().getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info == null) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    static class InstalledApp {
        /**
         * Maps the JSON key "package", which is a Java keyword and cannot be used as a field name.
         */
        @SerializedName("package")
        private String packageName;

        public String getPackageName() {
            return packageName;
        }
    }

    private class InstallAppItem {
        boolean installed;
    }

    private class InstalledAppResponse {
        String status;
        int code;
        InstallAppItem data;
    }
}
