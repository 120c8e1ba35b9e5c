/*
 * Click listener on the arrange-order row's help icon, which passes the tapped view to
 * onHelpViewClick so the voice tip appears above it.
 */
package com.meituan.banma.paotui.settings;

import android.view.View;

public class MessageSettingActivity$$Lambda$1 implements View.OnClickListener {
    public final MessageSettingActivity activity;

    public MessageSettingActivity$$Lambda$1(MessageSettingActivity messageSettingActivity) {
        this.activity = messageSettingActivity;
    }

    @Override
    public void onClick(View view) {
        MessageSettingActivity.onHelpViewClick(this.activity, view);
    }
}
