/*
 * Reports whether the phone is ringing or in a call by reading the telephony call state.
 */
package com.meituan.banma.errand.common.utility;

import android.content.Context;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StateUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断手机是否通话、响铃、通话中
     */
    public static boolean isInCall(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = StateUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3912915)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3912915)).booleanValue();
        }
        try {
            // Any state other than CALL_STATE_IDLE, meaning ringing or off-hook, counts as in a
            // call. If the service lookup or getCallState throws, including through a null
            // service, the exception is swallowed and the method returns false.
            if (((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }
}
