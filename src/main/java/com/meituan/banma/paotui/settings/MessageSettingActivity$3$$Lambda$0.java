/*
 * Dialog button listener that sends a click to the go-to-settings handler of the held click
 * listener, passing the dialog and button index through unchanged.
 */
package com.meituan.banma.paotui.settings;

import android.content.DialogInterface;

public class MessageSettingActivity$3$$Lambda$0 implements DialogInterface.OnClickListener {
    public final MessageSettingActivity$3 listener;

    public MessageSettingActivity$3$$Lambda$0(MessageSettingActivity$3 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        MessageSettingActivity$3.onGoToSettingsClick(this.listener, dialogInterface, which);
    }
}
