/*
 * Request builder for client/getServerTime, typed to ApiTimeResponse. It sends the app's own time
 * as its only extra parameter, on top of the base parameters from BaseBanmaRequestBuilder. The
 * caller sets appTime through the chained setter before the parameters are read.
 */
package com.meituan.banma.base.net.time.request;

import com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class GetTimeRequestBuilder extends BaseBanmaRequestBuilder<ApiTimeResponse> {
    public static final String RELATIVE_URL = "client/getServerTime";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 if setAppTime is never called, and is then sent as "0".
     */
    public long appTime;

    /**
     * Stores the value and returns this for chaining, unless a patch redirect handles the call
     * instead.
     */
    public GetTimeRequestBuilder setAppTime(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "756158ca4f72be7c968ca8e3600a35a3", 4611686018427387904L)) {
            return (GetTimeRequestBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "756158ca4f72be7c968ca8e3600a35a3");
        }
        this.appTime = j;
        return this;
    }

    @Override
    public void getParams(Map map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9449e07c07ef9da143876c787d0da6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9449e07c07ef9da143876c787d0da6a");
            return;
        }
        // The base parameters are added first, then appTime as a decimal string, e.g. 1700 becomes
        // "1700". A base entry named appTime would be replaced by it.
        super.getParams(map);
        map.put("appTime", String.valueOf(this.appTime));
    }

    @Override
    public String getPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Yields RELATIVE_URL unless a patch redirect is installed for this method.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b06b2eb3f1f219ec43df7eda0e20109a", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b06b2eb3f1f219ec43df7eda0e20109a") : RELATIVE_URL;
    }
}
