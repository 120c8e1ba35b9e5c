/*
 * Supplies the base URL for the client behind LegworkCAPIService, taken from the url_c field of
 * ConfigurationManager's default config; all other settings come from BaseRetrofit.
 */
package com.meituan.banma.paotui.net.legworkc;

import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LegworkCAPIRetrofit extends BaseRetrofit {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.paotui.net.legworkc.AbstractRetrofit
    public String getBaseUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Read only when createRetrofit runs, so a later change to url_c reaches only clients
        // built after it.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1321269) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1321269) : ConfigurationManager.getInstance().getDefaultConfig().url_c;
    }
}
