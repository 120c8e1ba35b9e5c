package com.meituan.passport.api;

import com.meituan.passport.utils.NetUtils;

/** Makes the account API client on the passport server of the current environment. */
public class AccountApiFactory extends AbsApiFactory<AccountApi> {
    private static final AccountApiFactory INSTANCE = new AccountApiFactory();

    public static AccountApiFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Class<AccountApi> getApiClass() {
        return AccountApi.class;
    }

    @Override
    public String getBaseUrl(int envType) {
        return NetUtils.PASSPORT_API;
    }
}
