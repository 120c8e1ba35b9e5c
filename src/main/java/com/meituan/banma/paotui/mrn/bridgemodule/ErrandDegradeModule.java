/*
 * Exposes one JavaScript-callable method, restoreMRN, under the bridge name MRNDegrade, which
 * leaves the degraded state and reopens the MRN home page. The steps run in a fixed order: it
 * refuses while MrnDowngradeManager still requires downgrading or no usable activity exists,
 * initializes MRN if needed, then starts MainMRNActivity in a fresh task with the current user
 * info in its URI. Only after that start call is the stored degrade flag cleared and the promise
 * resolved with 0.
 */
package com.meituan.banma.paotui.mrn.bridgemodule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.mrn.CommonMrnUtils;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.mrn.MrnInit;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeManager;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;

import javax.annotation.Nonnull;

/**
 * Description: MRN降级
 *
 */
public class ErrandDegradeModule extends ReactContextBaseJavaModule {
    public static final String NAME = "MRNDegrade";

    public ErrandDegradeModule(@Nonnull ReactApplicationContext reactContext){
        super(reactContext);
    }
    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public static void restoreMRN(Promise promise) {
        // While a downgrade is still required, the home page is not reopened, and the stored flag
        // stays as it is.
        if (MrnDowngradeManager.getInstance().shouldDowngrade()){
            promise.reject("1","状态异常");
            return;
        }
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        // A missing or finishing activity cannot serve as the launch context, so this rejects with
        // the same code as the downgrade check.
        if (currentActivity == null || currentActivity.isFinishing()) {
            promise.reject("1","状态异常");
            return;
        }
        // The flag check keeps MRN initialization to once, and it runs before MainMRNActivity is
        // started.
        if (!MrnInit.initialized) {
            MrnInit.init(currentActivity.getApplication());
        }
        Intent intent = new Intent(currentActivity, MainMRNActivity.class);
        intent.setPackage(currentActivity.getPackageName());
        intent.setData(getMainPageMrnUriWithUserInfo());
        // Together these flags clear the existing task, so the MRN home page becomes the only
        // activity in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        HijackActivityApi.startActivity(currentActivity,intent);
        // 置空降级状态
        CommonSPUtil.setAppBoolean("peisong_mrn_web_open",false);
        promise.resolve(0);
    }

    private static Uri getMainPageMrnUriWithUserInfo() {
        Uri uri = CommonMrnUtils.getInstance().getHomeUri();
        String userInfo = AppInfo.buildUserInfo().writeToJSON().toString();
        // The user info JSON goes in as a single query parameter named userInfo, and the Uri
        // builder encodes it.
        return uri.buildUpon().appendQueryParameter("userInfo", userInfo).build();
    }
}
