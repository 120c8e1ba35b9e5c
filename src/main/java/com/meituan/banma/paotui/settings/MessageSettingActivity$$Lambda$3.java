/*
 * Observer that hands each changed switch list to the activity's static handler, together with the
 * activity captured at construction.
 */
package com.meituan.banma.paotui.settings;

import android.arch.lifecycle.Observer;

import com.meituan.banma.paotui.push.bean.SwitchList;

public class MessageSettingActivity$$Lambda$3 implements Observer {
    public final MessageSettingActivity activity;

    public MessageSettingActivity$$Lambda$3(MessageSettingActivity messageSettingActivity) {
        this.activity = messageSettingActivity;
    }

    @Override
    public void onChanged(Object switchList) {
        // The untyped value is cast to SwitchList, so any other non-null type fails with
        // ClassCastException.
        MessageSettingActivity.onSwitchListChanged(this.activity, (SwitchList) switchList);
    }
}
