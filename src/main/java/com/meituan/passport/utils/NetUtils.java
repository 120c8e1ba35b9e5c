package com.meituan.passport.utils;

import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.api.AddressApi;
import com.meituan.passport.api.PassportApi;

/** The passport server's APIs, at the base URL of the chosen environment. */
public class NetUtils {
    public static final String PASSPORT_API = "https://passport.company.example/user/api/";

    public static AddressApi getAddressApi() {
        return new AbsApiFactory<AddressApi>() {
            @Override
            public Class<AddressApi> getApiClass() {
                return AddressApi.class;
            }

            @Override
            public String getBaseUrl(int envType) {
                return PASSPORT_API;
            }
        }.create();
    }

    public static PassportApi getPassportApi() {
        return new AbsApiFactory<PassportApi>() {
            @Override
            public Class<PassportApi> getApiClass() {
                return PassportApi.class;
            }

            @Override
            public String getBaseUrl(int envType) {
                return PASSPORT_API;
            }
        }.create();
    }
}
