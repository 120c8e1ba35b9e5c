/*
 * Click handler that first checks whether the activity may post notifications. If it may not, it
 * shows a confirm dialog: one button opens the notification channel settings and the other
 * dismisses the dialog. Otherwise it refreshes the switches. Public static entry points let the
 * separate dialog listeners reach the private handlers.
 */
package com.meituan.banma.paotui.settings;

import android.content.DialogInterface;
import android.view.View;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.NotificationUtils;

public class MessageSettingActivity$3 implements View.OnClickListener {
    public final MessageSettingActivity activity;

    public MessageSettingActivity$3(MessageSettingActivity messageSettingActivity) {
        this.activity = messageSettingActivity;
    }

    @Override
    public void onClick(View view) {
        // When notifications are off, the switches are not refreshed; the user is sent to system
        // settings instead.
        if (!MessageSettingActivity.isNotificationEnabled(this.activity)) {
            DialogUtil.showDialog(DialogUtil.createConfirmDialog(MessageSettingActivity.getActivityContext(this.activity), "未允许示例应用发送通知", "请到“设置-通知-示例应用”中开启，以便平台给您推送新任务提醒", R.string.go_to_set, R.string.got_it, new MessageSettingActivity$3$$Lambda$0(this), MessageSettingActivity$3$$Lambda$1.instance));
        } else {
            MessageSettingActivity.refreshSwitches(this.activity);
        }
    }

    private void openNotificationSettings(DialogInterface dialogInterface, int which) {
        // Opens the settings of the channel with this id; the dialog and the button index are
        // ignored.
        NotificationUtils.openChannelSettings(this.activity, "PaoTuiOrder");
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        // Guards against a null dialog so that dismiss is only called on a real one.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    public static void onCancelClick(DialogInterface dialogInterface, int which) {
        dismissDialog(dialogInterface, which);
    }

    public static void onGoToSettingsClick(MessageSettingActivity$3 listener, DialogInterface dialogInterface, int which) {
        listener.openNotificationSettings(dialogInterface, which);
    }
}
