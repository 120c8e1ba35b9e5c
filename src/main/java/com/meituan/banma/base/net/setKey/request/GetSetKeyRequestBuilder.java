/*
 * Request builder for router/getRouterParam, typed to SetKeyResponse. It overrides only the path
 * and adds no parameters of its own beyond those of BaseBanmaRequestBuilder.
 */
package com.meituan.banma.base.net.setKey.request;

import com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetSetKeyRequestBuilder extends BaseBanmaRequestBuilder<SetKeyResponse> {
    public static final String RELATIVE_URL = "router/getRouterParam";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Without a patch redirect for this method, the fixed RELATIVE_URL is the result. With
        // one, the redirect decides the path.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60343e393bb71d6427339b10e9039867", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60343e393bb71d6427339b10e9039867") : RELATIVE_URL;
    }
}
