/*
 * Builds a request for the relative path router/getRouterParam, typed to SetKeyResponse, that adds
 * a version parameter to the base builder's parameters. Callers set the version with the chainable
 * setVersion before the base class asks for the parameters and the path. Each overridden method
 * first lets a registered ChangeQuickRedirect take the call in place of its own body.
 */
package com.meituan.banma.bizcommon.setKey.request;

import com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class GetSetKeyRequestBuilder extends BaseBanmaRequestBuilder<SetKeyResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String RELATIVE_URL = "router/getRouterParam";

    public String version;

    public GetSetKeyRequestBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public void addParams(Map<String, Object> params) {
        Object[] args = {params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "02fbba9151cc852820239cdb7c0247fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "02fbba9151cc852820239cdb7c0247fa");
            return;
        }
        super.addParams(params);
        // This runs after super.addParams, so it replaces any version key the base added; if
        // setVersion was never called, the value put is null.
        params.put("version", this.version);
    }

    @Override
    public String getPath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "765c05b8794219f45fdc80d291571666", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "765c05b8794219f45fdc80d291571666");
        }
        return RELATIVE_URL;
    }
}
