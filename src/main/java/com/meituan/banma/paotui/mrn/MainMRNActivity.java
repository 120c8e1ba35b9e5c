/*
 * Hosts the home screen on the MRN base activity and ties app-level startup work to its lifecycle.
 * launch builds an intent whose data is the home URI, with the user info as a query parameter,
 * plus a reload flag that onNewIntent uses to recreate the page. onCreate may create a boot
 * advertisement presenter, registers with the event bus and a volume broadcast receiver, and
 * starts one-off checks; onDestroy tears these down. The volume receiver ignores broadcasts until
 * a SendVolume event sets volumeSent, then merges volume and interruption-filter broadcasts into
 * one delayed publish.
 */
package com.meituan.banma.paotui.mrn;

import com.meituan.banma.paotui.utility.CommonUtil;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.huaweipush.HuaweiPush;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.common.bus.event.ClosePageEvent;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.bootadv.BootAdvManager;
import com.meituan.banma.paotui.bootadv.BootAdvPresenter;
import com.meituan.banma.paotui.bus.event.BootAdvEvent;
import com.meituan.banma.paotui.bus.event.MusicPlayEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.outsidelink.OutsideLinkManager;
import com.meituan.banma.paotui.reveivers.receiverhandler.SendVolumeHandler;
import com.meituan.banma.paotui.service.daemon.DaemonService;
import com.meituan.banma.paotui.shadow.ShadowManager;
import com.meituan.banma.paotui.update.CheckUpdateModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ErrAssistService;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.banma.paotui.web.WebPreloadConfigManager;
import com.meituan.metrics.Metrics;
import com.squareup.otto.Subscribe;

/**
 * home 页，基于 MRN 框架实现
 */
public class MainMRNActivity extends ErrandMRNBaseActivity {

    /**
     * Set only in onCreate, for a valid login when a boot advertisement may be shown or awaited;
     * otherwise null, and null again after onDestroy, so each use checks for null.
     */
    public BootAdvPresenter bootAdvPresenter;
    /**
     * Gate for volumeReceiver: while false, every broadcast is ignored, and only onSendVolume sets
     * it.
     */
    public boolean volumeSent = false;
    /**
     * Limits opening the outside link to the first resume of this instance; recreate builds a new
     * instance, where the flag starts false again.
     */
    public boolean outsideLinkChecked = false;

    public static void start(@NonNull Context caller) {
        Metrics.a().a("start_main_mrn_activity");
        MainMRNActivity.launch(caller, false);
    }

    public static void launch(@NonNull Context caller, boolean isReload) {
        Intent intent = new Intent(caller, MainMRNActivity.class);
        intent.setPackage(caller.getPackageName());
        intent.setData(buildDataUri());
        // Stored as 1 or 0 so onNewIntent can compare it against getIntExtra's default of 0.
        intent.putExtra("reload", isReload ? 1 : 0);
        boolean isActivity = caller instanceof Activity;
        // A non-activity caller, such as the application or a service, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        HijackActivityApi.startActivity(caller, intent);
        // Passing 0 for both animations switches screens without a transition; finish does the
        // same when leaving.
        if (isActivity) {
            ((Activity) caller).overridePendingTransition(0, 0);
        }
    }

    private static Uri buildDataUri() {
        Uri homeUri = CommonMrnUtils.getInstance().getHomeUri();
        // The user info JSON travels as text in the userInfo query parameter, which
        // appendQueryParameter encodes.
        String strUserInfo = AppInfo.buildUserInfo().writeToJSON().toString();
        return homeUri.buildUpon().appendQueryParameter("userInfo", strUserInfo).build();
    }
    @Subscribe
    public void onBootAdvResponse(BootAdvEvent event) {
        LogUtils.debugObject("BootAdvManager", "====onBootAdvResponse====");
        // Whether to show is read again from BootAdvManager when the event arrives, not from the
        // event itself.
        if (BootAdvManager.getInstance().needShow()) {
            if (bootAdvPresenter != null) {
                bootAdvPresenter.addBootAdvImage();
            }
        } else {
            if (bootAdvPresenter != null) {
                bootAdvPresenter.closeBootAdvPage();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Metrics.a().a("main_mrn_activity_create");
        super.onCreate(savedInstanceState);

        // A presenter is created only when the login is valid and no boot advertisement is already
        // showing, and then only if one should show now or its response is still awaited;
        // isBootPage tells initPage which case applies.
        if (AppPrefs.isLoginValid() && !BootAdvManager.getInstance().isShowing()) {
            boolean isBootPage = BootAdvManager.getInstance().needShow();
            if (isBootPage || BootAdvManager.getInstance().needWaitResponse()) {
                bootAdvPresenter = new BootAdvPresenter(this);
                bootAdvPresenter.initPage(isBootPage);
            }
        }
        // Otto delivers @Subscribe events only to registered objects, so onBootAdvResponse and
        // onSendVolume miss anything posted before this call.
        BusProvider.getInstance().register(this);

        initComponents();

        SPUtil.putBoolean("guide_has_show_300", true);
        BusProvider.getInstance().post(new ClosePageEvent());
        HuaweiPush.d(this);
    }

    private void initComponents() {
        // 关闭悬浮窗通知系统
        DataBoard.getInstance().put("shadow_dialog_enabled", false);

        // 检查版本更新
        new CheckUpdateModel(this).checkUpdate();

        // 检查 shadow 状态
        new ShadowManager().checkMultiStart();

        // 上报privacy2
        UserModel.getInstance().reportPushToken();

        // 预加载WebView
        WebPreloadConfigManager.preloadWebView(this);

        // 音量变化时通知前端
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
        // Paired with unregisterReceiver in onDestroy, giving one registration and one removal per
        // instance.
        registerReceiver(volumeReceiver, intentFilter);
    }


    @Override
    public void onResume() {
        super.onResume();
        startDaemonServices();

        // The flag is set to true after this check either way, so later resumes never open the
        // current URL again.
        if (!outsideLinkChecked) {
            OutsideLinkManager.getInstance().openCurrentUrl(this);
        }
        outsideLinkChecked = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls, including those after recreate,
        // see the new data.
        setIntent(intent);
        if (intent.getIntExtra("reload", 0) == 1) {
            // Clearing currentUrl first stops the rebuilt activity's first onResume from opening
            // the old outside link.
            OutsideLinkManager.getInstance().currentUrl = null;
            recreate();
        }
    }

    private void startDaemonServices() {
        // Runs on every resume: nothing happens while the permanent notification is off; otherwise
        // couriers get the second daemon started, and other users get it stopped and the push
        // service started instead.
        if (!AppPrefs.isPermanentNotificationOn()) {
            return;
        }
        if (CommonUtil.isCourier()) {
            DaemonService.startDaemon2(this);
        } else {
            DaemonService.stopDaemon2(this);
            ErrAssistService.startPushService(getApplicationContext());
        }
    }

    /**
     * One shared instance, so removeCallbacks can cancel a pending publish before it is posted
     * again.
     */
    public Runnable sendVolumeTask = new Runnable() {
        @Override
        public void run() {
            SendVolumeHandler.publishVolumeStatus();
        }
    };

    @Subscribe
    public void onSendVolume(MusicPlayEvent.SendVolume event) {
        volumeSent = true;
    }
    public BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped until onSendVolume has fired at least once.
            if (!volumeSent) {
                return;
            }
            try {
                if (intent != null) {
                    if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                        // Cancelling, then reposting with a 200 ms delay, merges bursts:
                        // broadcasts at 0, 50 and 120 ms lead to one publish at about 320 ms.
                        c().removeCallbacks(sendVolumeTask);
                        c().postDelayed(sendVolumeTask, 200L);
                    } else if ("android.app.action.INTERRUPTION_FILTER_CHANGED".equals(intent.getAction())) {
                        c().removeCallbacks(sendVolumeTask);
                        c().postDelayed(sendVolumeTask, 200L);
                    }
                }
            } catch (Exception e) {
                // Scheduling errors are logged and swallowed so that no exception escapes
                // onReceive.
                LogUtils.e("MainMRNActivity", "Receive volume change error ", e);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three cleanup steps share one try block; an exception in one is logged and the steps
        // after it do not run.
        try {
            if (bootAdvPresenter != null) {
                bootAdvPresenter.cancelAndClose();
                bootAdvPresenter = null;
            }
            unregisterReceiver(volumeReceiver);
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            LogUtils.errorObject("MainMRNActivity", e);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition has no animation, matching launch.
        overridePendingTransition(0, 0);
    }
}
