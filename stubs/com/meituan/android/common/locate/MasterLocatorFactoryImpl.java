// Stand-in for the location SDK's locator factory (a location provider's SDK that no registry
// serves); the HTTP client and key of the SDK's servers go unused here.
package com.meituan.android.common.locate;

import android.content.Context;

import okhttp3.OkHttpClient;

public class MasterLocatorFactoryImpl {
    public MasterLocator createMasterLocator(Context context, OkHttpClient client, String authKey) {
        return new MasterLocator(context);
    }

    public MasterLocator createMasterLocator(Context context, org.apache.http.client.HttpClient client, String authKey) {
        return new MasterLocator(context);
    }
}
