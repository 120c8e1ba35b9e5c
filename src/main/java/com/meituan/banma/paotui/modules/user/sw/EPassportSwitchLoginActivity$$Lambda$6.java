/*
 * Click listener for the reverify dialog's button that dismisses the dialog it belongs to.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.content.DialogInterface;

public class EPassportSwitchLoginActivity$$Lambda$6 implements DialogInterface.OnClickListener {
    /**
     * It keeps no state, so one shared instance serves every reverify dialog.
     */
    public static final EPassportSwitchLoginActivity$$Lambda$6 INSTANCE = new EPassportSwitchLoginActivity$$Lambda$6();

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EPassportSwitchLoginActivity.onReverifyClick(dialogInterface, which);
    }
}
