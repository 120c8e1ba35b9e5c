/*
 * Observer that passes each changed single switch to the activity's static handler, along with the
 * activity it was built with.
 */
package com.meituan.banma.paotui.settings;

import android.arch.lifecycle.Observer;

import com.meituan.banma.paotui.push.bean.SwitchVO;

public class MessageSettingActivity$$Lambda$4 implements Observer {
    public final MessageSettingActivity activity;

    public MessageSettingActivity$$Lambda$4(MessageSettingActivity messageSettingActivity) {
        this.activity = messageSettingActivity;
    }

    @Override
    public void onChanged(Object switchVO) {
        // A value that is not a SwitchVO fails the cast with ClassCastException.
        MessageSettingActivity.onSwitchChanged(this.activity, (SwitchVO) switchVO);
    }
}
