/*
 * Shows a short toast of a string resource on the host's context, and does nothing while no host
 * has been registered.
 */
package com.meituan.banma.base.common.utils;

import android.widget.Toast;

import com.meituan.banma.base.common.CommonAgent;

/** A short toast on the host's context. */
public class BmToast {
    public static void show(int textResId) {
        if (CommonAgent.getContext() != null) {
            Toast.makeText(CommonAgent.getContext(), textResId, Toast.LENGTH_SHORT).show();
        }
    }
}
