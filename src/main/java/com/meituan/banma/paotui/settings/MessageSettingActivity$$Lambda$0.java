/*
 * Runnable that holds the settings activity and, when run, reads the media stream volume back into
 * its seek bar.
 */
package com.meituan.banma.paotui.settings;

public class MessageSettingActivity$$Lambda$0 implements Runnable {
    public final MessageSettingActivity activity;

    public MessageSettingActivity$$Lambda$0(MessageSettingActivity messageSettingActivity) {
        this.activity = messageSettingActivity;
    }

    @Override
    public void run() {
        MessageSettingActivity.refreshVolume(this.activity);
    }
}
