/*
 * Click listener for the notification setting row; each click goes to onNotificationSettingClick,
 * which opens the order channel settings only while notifications are off.
 */
package com.meituan.banma.paotui.settings;

import android.view.View;

public class MessageSettingActivity$$Lambda$2 implements View.OnClickListener {
    public final MessageSettingActivity activity;

    public MessageSettingActivity$$Lambda$2(MessageSettingActivity messageSettingActivity) {
        this.activity = messageSettingActivity;
    }

    @Override
    public void onClick(View view) {
        MessageSettingActivity.onNotificationSettingClick(this.activity, view);
    }
}
