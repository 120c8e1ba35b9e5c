/*
 * Drives a message-notification settings screen made of a notification row with a tip and four
 * switch rows, each tagged with a type code (10, 20, 30, 40). onCreate lays out and binds the
 * views, calls PushModel.a().b(), registers this activity as each row's OnSwitchListener and tags
 * each row with its code. The GetSwitchListOk event then sets each row's status by matching those
 * codes. Toggling a row reaches onSwitch, which logs the change and forwards it to PushModel,
 * while the error events show toasts. NotificationUtils.a(this) is checked again on every resume,
 * so the notification row refreshes after a return from the settings screen that requestPermission
 * opens.
 */
package com.meituan.banma.paotui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.push.bean.SwitchVO;
import com.meituan.banma.paotui.push.events.PushEvent;
import com.meituan.banma.paotui.push.model.PushModel;
import com.meituan.banma.paotui.ui.view.MsgSettingItemView;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.NotificationUtils;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class MessageCenterActivity extends BaseActivity implements MsgSettingItemView.OnSwitchListener {
    /**
     * Redirect handle checked at the top of each method through PatchProxy.isSupport; when a
     * redirect applies, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts true in the constructor and is cleared only by onSwitchTurnCommonError, after which
     * list errors no longer show a toast; no shown code sets it back to true.
     */
    private boolean showListError;
    /**
     * These six fields are public because MessageCenterActivity$$ViewInjector assigns them
     * directly; reset sets them to null again.
     */
    public SettingsItemView notificationSettings;
    public TextView tip;
    public MsgSettingItemView grab;
    public MsgSettingItemView fetch;
    public MsgSettingItemView deliver;
    public MsgSettingItemView cancel;

    public MessageCenterActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc9698f503a4dc7b700fdf65bf336084", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc9698f503a4dc7b700fdf65bf336084", new Class[0], Void.TYPE);
        } else {
            this.showListError = true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "185dca8ac58960c37f603037ccab4449", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "185dca8ac58960c37f603037ccab4449", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_message_center);
        ButterKnife.a(this);
        PushModel.a().b();
        // setSwitchListener and setAllSwitchType dereference the four item views, so they must
        // stay after setContentView and the ButterKnife.a(this) call.
        setSwitchListener();
        setAllSwitchType();
        reportViewShow();
    }

    private void reportViewShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39ee549754605e9751f0e363d1be7327", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39ee549754605e9751f0e363d1be7327", new Class[0], Void.TYPE);
        } else {
            // Logs 1 when NotificationUtils.a(this) is true and 0 otherwise, under the key
            // paotui_b_msgntf_sw; this runs once per onCreate, not on every resume.
            StatisticsUtil.a("paotui_b_msgntf_sw", NotificationUtils.a(this) ? 1 : 0);
        }
    }

    @Override
    public String getToolbarTitle() {
        return "消息通知";
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29875999decdee48573c5ab736117f40", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29875999decdee48573c5ab736117f40", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs on every resume rather than only in onCreate, so coming back from the system
        // settings screen updates the row without recreating the activity.
        checkNotificationPermission();
    }

    private void checkNotificationPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80eb7ce62752bb47eaf98b976c44de39", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80eb7ce62752bb47eaf98b976c44de39", new Class[0], Void.TYPE);
        } else if (NotificationUtils.a(this)) {
            this.notificationSettings.setDescription("已开启");
            this.notificationSettings.setRightArrowVisibility(false);
            this.tip.setVisibility(8);
        } else {
            this.notificationSettings.setDescription("点击开启");
            this.notificationSettings.setRightArrowVisibility(true);
            this.tip.setVisibility(0);
        }
    }

    private void setSwitchListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1bf93dab7c41cd7fc05643da0cc11359", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1bf93dab7c41cd7fc05643da0cc11359", new Class[0], Void.TYPE);
            return;
        }
        // All four rows report back to this activity through onSwitch and onSwitchError, the
        // OnSwitchListener methods implemented below.
        this.grab.setSwitchListener(this);
        this.fetch.setSwitchListener(this);
        this.deliver.setSwitchListener(this);
        this.cancel.setSwitchListener(this);
    }

    /**
     * Always logs the click. The dialog and the second log event follow only when
     * NotificationUtils.a(this) is false, so a tap in the true state does nothing more.
     */
    public void onNotificationSettingsClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "482fe431417a7116ead9dc88bf257b73", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "482fe431417a7116ead9dc88bf257b73", new Class[0], Void.TYPE);
        } else {
            StatisticsUtil.a("paotui_b_more_msgntf_ck", null);
            if (!NotificationUtils.a(this)) {
                // The inner DialogUtil.a receives the title, the message, the go_to_set and got_it
                // label ids, and one listener per button, in that order; its result is passed to
                // the outer DialogUtil.a.
                DialogUtil.a(DialogUtil.a(this, "未允许美团跑腿发送通知", "请到“设置-通知-美团跑腿”中开启，以便平台给您推送新任务提醒", R.string.go_to_set, R.string.got_it, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "fd410699b79df1e62aabd53d5bde03c6", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "fd410699b79df1e62aabd53d5bde03c6", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // The go_to_set button leads to requestPermission, which leaves the app
                        // for system settings; onResume refreshes the row when the user returns.
                        MessageCenterActivity.this.requestPermission();
                    }
                }, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "51b6170a304460cd368ac9f484e2f101", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "51b6170a304460cd368ac9f484e2f101", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        } else if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                    }
                }));
                StatisticsUtil.a("paotui_b_msgntf_rcvrmsgpush_ck", null);
            }
        }
    }

    public void requestPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d870336a4a1c9bb22f5f601b1ab4774", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d870336a4a1c9bb22f5f601b1ab4774", new Class[0], Void.TYPE);
            return;
        }
        try {
            Intent intent = new Intent();
            // Aims at this app's own notification page by passing its package name and uid in the
            // app_package and app_uid extras. If startActivity throws, for example
            // ActivityNotFoundException when no activity handles this action, the catch below
            // opens the general settings screen instead.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the general settings screen
            startActivity(new Intent("android.settings.SETTINGS"));
        }
    }

    @Subscribe
    public void onGetSwitchListOk(PushEvent.GetSwitchListOk getSwitchListOk) {
        if (PatchProxy.isSupport(new Object[]{getSwitchListOk}, this, changeQuickRedirect, false, "b893a3358191d57f5ec81804ec6a3125", 4611686018427387904L, new Class[]{PushEvent.GetSwitchListOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{getSwitchListOk}, this, changeQuickRedirect, false, "b893a3358191d57f5ec81804ec6a3125", new Class[]{PushEvent.GetSwitchListOk.class}, Void.TYPE);
        } else if (getSwitchListOk.a != null && getSwitchListOk.a.switches != null) {
            for (SwitchVO switchVO : getSwitchListOk.a.switches) {
                if (switchVO.type == 10) {
                    setStatus(this.grab, switchVO.status);
                } else if (switchVO.type == 20) {
                    setStatus(this.fetch, switchVO.status);
                } else if (switchVO.type == 30) {
                    setStatus(this.deliver, switchVO.status);
                } else if (switchVO.type == 40) {
                    setStatus(this.cancel, switchVO.status);
                }
            }
        }
    }

    private void setAllSwitchType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eae74e0a06b7e855dfd0d20b42fa6927", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eae74e0a06b7e855dfd0d20b42fa6927", new Class[0], Void.TYPE);
            return;
        }
        // Each row gets the same code that onGetSwitchListOk matches on; changing one set of
        // numbers without the other leaves a row that list results never update.
        setType(this.grab, 10);
        setType(this.fetch, 20);
        setType(this.deliver, 30);
        setType(this.cancel, 40);
    }

    private void setType(MsgSettingItemView msgSettingItemView, int i) {
        if (PatchProxy.isSupport(new Object[]{msgSettingItemView, new Integer(i)}, this, changeQuickRedirect, false, "8a02ec18a408f20fdc71ab54ce7fdacd", 4611686018427387904L, new Class[]{MsgSettingItemView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgSettingItemView, new Integer(i)}, this, changeQuickRedirect, false, "8a02ec18a408f20fdc71ab54ce7fdacd", new Class[]{MsgSettingItemView.class, Integer.TYPE}, Void.TYPE);
        } else {
            msgSettingItemView.setType(i);
        }
    }

    private void setStatus(MsgSettingItemView msgSettingItemView, int i) {
        if (PatchProxy.isSupport(new Object[]{msgSettingItemView, new Integer(i)}, this, changeQuickRedirect, false, "a15c65db69cdfce649a81189d91febb7", 4611686018427387904L, new Class[]{MsgSettingItemView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgSettingItemView, new Integer(i)}, this, changeQuickRedirect, false, "a15c65db69cdfce649a81189d91febb7", new Class[]{MsgSettingItemView.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Passes the list's status value to the row unchanged; no range check is made here.
            msgSettingItemView.setStatus(i);
        }
    }

    @Subscribe
    public void onGetSwitchListError(PushEvent.GetSwitchListError getSwitchListError) {
        if (PatchProxy.isSupport(new Object[]{getSwitchListError}, this, changeQuickRedirect, false, "cd00323b030265b682117f0f5223939b", 4611686018427387904L, new Class[]{PushEvent.GetSwitchListError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{getSwitchListError}, this, changeQuickRedirect, false, "cd00323b030265b682117f0f5223939b", new Class[]{PushEvent.GetSwitchListError.class}, Void.TYPE);
        } else if (this.showListError) {
            ToastUtil.a("网络异常，请退出此页面重新进入");
        }
    }

    @Subscribe
    public void onSwitchTurnOk(PushEvent.SwitchTurnOk switchTurnOk) {
    }

    @Subscribe
    public void onSwitchTurnNetError(PushEvent.SwitchTurnNetError switchTurnNetError) {
        if (PatchProxy.isSupport(new Object[]{switchTurnNetError}, this, changeQuickRedirect, false, "e0d5e7c3b5d6a72b951bb869e8bfa69e", 4611686018427387904L, new Class[]{PushEvent.SwitchTurnNetError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{switchTurnNetError}, this, changeQuickRedirect, false, "e0d5e7c3b5d6a72b951bb869e8bfa69e", new Class[]{PushEvent.SwitchTurnNetError.class}, Void.TYPE);
        } else {
            // Unlike onSwitchTurnCommonError, this handler neither clears showListError nor calls
            // PushModel.a().b() again.
            ToastUtil.a("网络异常，请检查网络");
        }
    }

    @Subscribe
    public void onSwitchTurnCommonError(PushEvent.SwitchTurnCommonError switchTurnCommonError) {
        if (PatchProxy.isSupport(new Object[]{switchTurnCommonError}, this, changeQuickRedirect, false, "6b42bdda0028a346a9b3f277df09428c", 4611686018427387904L, new Class[]{PushEvent.SwitchTurnCommonError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{switchTurnCommonError}, this, changeQuickRedirect, false, "6b42bdda0028a346a9b3f277df09428c", new Class[]{PushEvent.SwitchTurnCommonError.class}, Void.TYPE);
            return;
        }
        ToastUtil.a("操作失败，请重试");
        // Clears the flag before calling PushModel.a().b() again, so a GetSwitchListError from
        // that call adds no second toast after the one above. A GetSwitchListOk from it sets the
        // status of every listed row.
        this.showListError = false;
        PushModel.a().b();
    }

    @Override
    public void onSwitch(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "5391b7481e94efa7c29058ac34452908", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "5391b7481e94efa7c29058ac34452908", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The statistic gets the inverted flag: i2 of 1 logs 0, and any other i2, for example 0,
        // logs 1. PushModel.a().a then receives the original i2, not the inverted value.
        StatisticsUtil.a(i, i2 == 1 ? 0 : 1);
        PushModel.a().a(i, i2);
    }

    @Override
    public void onSwitchError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7580be937f55917bba4cd2d49ff58f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7580be937f55917bba4cd2d49ff58f6", new Class[0], Void.TYPE);
        } else {
            // Part of the OnSwitchListener contract set on each row; it shows the same text as
            // onSwitchTurnNetError but needs no PushEvent.
            ToastUtil.a("网络异常，请检查网络");
        }
    }
}
