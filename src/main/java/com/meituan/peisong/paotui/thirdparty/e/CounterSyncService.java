package com.meituan.peisong.paotui.thirdparty.e;

import android.text.TextUtils;

/**
 * Keeps the client's request counter in step with the account in use: when another session or
 * shop takes over (or the account signs out), the counter starts again.
 */
public class CounterSyncService {
    private final EHttp http;
    private String ksid;
    private String shopId;

    public CounterSyncService(EHttp http) {
        this.http = http;
    }

    public synchronized void setAccount(String ksid, String shopId) {
        if (!TextUtils.equals(this.ksid, ksid) || !TextUtils.equals(this.shopId, shopId)) {
            this.ksid = ksid;
            this.shopId = shopId;
            http.resetCounter();
        }
    }
}
