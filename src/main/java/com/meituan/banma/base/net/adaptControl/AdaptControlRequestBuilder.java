/*
 * Supplies the API path for a request whose response body is parsed as AdaptControlBean, by
 * overriding getApiName from the generic base request builder.
 */
package com.meituan.banma.base.net.adaptControl;

import com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdaptControlRequestBuilder extends BaseBanmaRequestBuilder<AdaptControlRequestBuilder.AdaptControlResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Binds the base response's generic body type to AdaptControlBean, giving the builder's type
     * parameter a concrete class.
     */
    static class AdaptControlResponse extends BaseBanmaResponse<AdaptControlBean> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AdaptControlResponse() {
        }
    }

    @Override
    public String getApiName() {
        Object[] objArr = new Object[0];
        // When a runtime patch is registered for this method, its result replaces the built-in
        // path.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16625162)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16625162);
        }
        return "client/getAdaptConfig";
    }
}
