package com.meituan.banma.paotui.settings;

import android.content.DialogInterface;

public class MessageSettingActivity$3$$Lambda$1 implements DialogInterface.OnClickListener {
    /**
     * It captures no state, so this one shared instance can serve every dialog.
     */
    public static final MessageSettingActivity$3$$Lambda$1 instance = new MessageSettingActivity$3$$Lambda$1();

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Delegates to the cancel handler, which dismisses the dialog.
        MessageSettingActivity$3.onCancelClick(dialogInterface, which);
    }
}
