/*
 * Supplies fixed settings to the KNB web manager: debug mode is reported as off and the web
 * timeout as 25000.
 */
package com.meituan.banma.paotui.web;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.android.knb.KNBWebManager;

public class KNBWebSetting implements KNBWebManager.ISetting {
    public static ChangeQuickRedirect changeQuickRedirect;

    public KNBWebSetting() {
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public int getWebTimeout() {
        return 25000;
    }

}
