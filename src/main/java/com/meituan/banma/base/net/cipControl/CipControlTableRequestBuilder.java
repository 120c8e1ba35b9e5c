/*
 * Request builder for the Cip config endpoint. It supplies only the relative path
 * client/getCipConfig, and it leaves the parameters and the handling of CipControlTableResponse to
 * BaseBanmaRequestBuilder.
 */
package com.meituan.banma.base.net.cipControl;

import com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CipControlTableRequestBuilder extends BaseBanmaRequestBuilder<CipControlTableResponse> {
    public static final String RELATIVE_URL = "client/getCipConfig";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns RELATIVE_URL unless a patch redirect is installed for this method, in which case
        // the redirect's string is returned.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39038b28b8c537b7c86b2a645c429324", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39038b28b8c537b7c86b2a645c429324") : RELATIVE_URL;
    }
}
