/*
 * Launch screen that either stops on a forced-update dialog or sends the user on once MRN setup is
 * ready. onCreate reads the launch intent. A required update shows a dialog that cannot be
 * cancelled; its button opens the download URL and finishes. A true needJumpMrn extra leads to
 * checkMrnInitAndJump, and with neither, onCreate starts nothing. If MRN must still be waited for,
 * a progress dialog shows, canJump is set, and MrnDowngradeHornLoadedEvent or a 5-second timeout,
 * whichever comes first, calls jumpActivity. jumpActivity runs the launch init tasks, then opens
 * the guide, login or main screen.
 */
package com.meituan.banma.paotui.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;

import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.bus.event.ClosePageEvent;
import com.meituan.banma.errand.common.bus.event.MrnDowngradeHornLoadedEvent;
import com.meituan.banma.paotui.guide.GuideActivity;
import com.meituan.banma.paotui.init.LaunchInitManager;
import com.meituan.banma.paotui.init.LaunchInitManagerOpt;
import com.meituan.banma.paotui.init.LaunchOptManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.model.ApiLoginModel;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.mrn.MrnInit;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeManager;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.ui.dialog.CommonContentDialog;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.metrics.LaunchDefender;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class SplashActivity extends BaseActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only while waiting on MRN. The first of the timeout or the downgrade event to run
     * clears it or removes the other's callback, so jumpActivity runs once from that wait.
     */
    public boolean canJump;
    /**
     * Makes sure the "splash_window_focus" metric is recorded only at the first gain of focus for
     * this instance.
     */
    public boolean hadWindowFocusRecord;
    /**
     * One Runnable instance is created here and reused for both postDelayed and removeCallbacks,
     * because removal matches by reference.
     */
    public Runnable runnable;

    public SplashActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2994111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2994111);
            return;
        }
        this.canJump = false;
        this.runnable = this::onJumpTimeout;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13484817)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13484817);
            return;
        }
        Metrics.a().a("splash_create");
        super.onCreate(bundle);
        setContentView(R.layout.view_launch_page);
        LaunchDefender.a().a(false);
        ButterKnife.bind(this);
        // Routing depends on the launch intent's extras, which checkIntentAndSkip inspects.
        checkIntentAndSkip(getIntent());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte so it can go into the dispatch argument array.
        Object[] objArr = {new Byte(hasFocus ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14888794)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14888794);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !this.hadWindowFocusRecord) {
            Metrics.a().a("splash_window_focus");
            this.hadWindowFocusRecord = true;
        }
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    private void checkIntentAndSkip(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4967610)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4967610);
        } else if (intent == null || intent.getExtras() == null) {
            LogUtils.info(TAG, "tag2 intent null");
        } else {
            LogUtils.info(TAG, "tag1,", intent.toString());
            final UpdateInfo updateInfo = (UpdateInfo) intent.getExtras().getParcelable("updateInfo");
            // The dialog is shown only when getRequireUpdate() returns 1. In that case the
            // needJumpMrn branch is skipped, so no jump is started from here.
            if (updateInfo != null && updateInfo.getRequireUpdate() == 1) {
                CommonContentDialog init = new CommonContentDialog().init(this, updateInfo.updateTitle, "V" + updateInfo.appVersion, updateInfo.getDescription(), new Pair<CharSequence, View.OnClickListener>(getString(R.string.update_update), view -> onUpdateClick(updateInfo, view)), null);
                // Not cancelable, and onBackPressed does nothing, so the dialog's update button is
                // the way forward. The version line is appVersion prefixed with "V".
                init.setCancelable(false);
                init.show();
                dismissProgressDialog();
            } else if (intent.getExtras().getBoolean("needJumpMrn")) {
                checkMrnInitAndJump();
            }
        }
    }

    private void onUpdateClick(UpdateInfo updateInfo, View view) {
        Object[] objArr = {updateInfo, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3718904)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3718904);
            return;
        }
        // The activity finishes after the browser request whether or not that request succeeded.
        startDownloadInWebBrowser(updateInfo);
        finish();
    }

    private void startDownloadInWebBrowser(UpdateInfo updateInfo) {
        Object[] objArr = {updateInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2812653)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2812653);
            return;
        }
        try {
            // Any exception from parsing the download URL or starting the view intent is logged
            // and swallowed.
            HijackActivityApi.startActivity(this, new Intent("android.intent.action.VIEW", Uri.parse(updateInfo.getDownloadUrl())));
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
        }
    }

    private void checkMrnInitAndJump() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2061684)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2061684);
        } else if (!MrnInit.initialized && !MrnDowngradeManager.getInstance().hornChanged) {
            Metrics.a().g();
            showProgressDialog(getString(R.string.loading_text));
            this.canJump = true;
            // With no content root, no timeout is posted, and only MrnDowngradeHornLoadedEvent can
            // continue the launch.
            if (getContentRoot() != null) {
                getContentRoot().postDelayed(this.runnable, 5000);
            }
        } else {
            jumpActivity();
        }
    }

    // Jumps on anyway once the wait for MRN initialization has timed out.
    private void onJumpTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3223200)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3223200);
        } else if (!isDestroyed() && !isFinishing()) {
            this.canJump = false;
            dismissProgressDialog();
            jumpActivity();
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9577480)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9577480);
            return;
        }
        // The handler is null once the view is detached, so the callback can only be removed while
        // one exists. The progress dialog is then dismissed so it does not outlive the activity.
        if (!(getContentRoot() == null || getContentRoot().getHandler() == null)) {
            getContentRoot().getHandler().removeCallbacks(this.runnable);
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * MRN is initialized if needed, then the launch init tasks run. The next screen is then
     * chosen: the guide if it has not been shown, otherwise login or the main screen based on
     * login state and ApiLoginManager options. Most branches finish this activity.
     */
    private void jumpActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6138312)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6138312);
            return;
        }
        // Initializes MRN only when it is not yet initialized and the downgrade manager does not
        // call for a downgrade.
        if (!MrnInit.initialized && !MrnDowngradeManager.getInstance().shouldDowngrade()) {
            MrnInit.init(getApplication());
        }
        // Only one of the two launch task runners is used, chosen by the launch-opt switch.
        if (LaunchOptManager.getInstance().isLaunchTaskOptOpen()) {
            LaunchInitManagerOpt.getInstance().runPermissionTasks();
        } else {
            LaunchInitManager.getInstance().initTasksAfterPermissionGranted();
        }
        // The guide runs until "guide_has_show_300" is true. The older "guide_has_show" key is
        // removed before it starts.
        if (!SPUtil.getBoolean("guide_has_show_300", false)) {
            SPUtil.remove("guide_has_show");
            GuideActivity.start(this);
            finish();
            return;
        }
        if (AppPrefs.getDefaultRole() == -1) {
            AppPrefs.noOp(1);
        }
        if (AppPrefs.isLogin()) {
            // With the cache option off or an empty user token, the login goes through
            // startApiLogin. The main screen is started first when the async option is on.
            if (!ApiLoginManager.getInstance().isCacheOptOpen() || ApiLoginManager.getInstance().isUserTokenEmpty()) {
                if (ApiLoginManager.getInstance().isAsyncOptOpen()) {
                    MainMRNActivity.start(this);
                }
                startApiLogin();
                return;
            }
            // A cached login with a token is treated as a success without a new login call, and
            // the user goes straight to the main screen.
            ApiLoginModel.getInstance().handleLoginSuccess(true);
            MainMRNActivity.start(this);
            finish();
            return;
        }
        MainMRNActivity.start(this);
        finish();
    }

    private void startApiLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 202799)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 202799);
            return;
        }
        Metrics.a().a("api_login_start");
        // With the activity option on, the login status is dispatched through ApiLoginManager and
        // this activity is not finished here. Otherwise ApiLoginActivity is started and the splash
        // finishes.
        if (ApiLoginManager.getInstance().isActivityOptOpen()) {
            ApiLoginManager.getInstance().dispatchLoginStatus("Login", null, 1);
            return;
        }
        ApiLoginActivity.start(this, "Login", null, 1);
        finish();
    }

    @Subscribe
    public void onClosePage(ClosePageEvent closePageEvent) {
        Object[] objArr = {closePageEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5932396)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5932396);
        } else {
            finish();
        }
    }

    @Subscribe
    public void onMrnDowngradeHornLoaded(MrnDowngradeHornLoadedEvent mrnDowngradeHornLoadedEvent) {
        Object[] objArr = {mrnDowngradeHornLoadedEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8988536)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8988536);
        } else if (this.canJump) {
            this.canJump = false;
            if (getContentRoot() != null) {
                getContentRoot().removeCallbacks(this.runnable);
            }
            dismissProgressDialog();
            jumpActivity();
        }
    }
}
