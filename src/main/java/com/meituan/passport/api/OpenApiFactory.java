package com.meituan.passport.api;

import com.meituan.passport.utils.NetUtils;

/** Makes the open API client on the passport server of the current environment. */
public class OpenApiFactory extends AbsApiFactory<OpenApi> {
    private static final OpenApiFactory INSTANCE = new OpenApiFactory();

    public static OpenApiFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Class<OpenApi> getApiClass() {
        return OpenApi.class;
    }

    @Override
    public String getBaseUrl(int envType) {
        return NetUtils.PASSPORT_API;
    }
}
