package com.meituan.android.paybase.fingerprint.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Where a newly made fingerprint key of the device goes: the pay server's URL and the pay flow's
 * parameters that go with it.
 */
public class UpLoadSoterKeyService {
    public final Context context;
    public final String url;
    public final HashMap<String, String> params;

    public UpLoadSoterKeyService(Context context, String url, HashMap<String, String> params) {
        this.context = context == null ? null : context.getApplicationContext();
        this.url = url;
        this.params = params;
    }
}
