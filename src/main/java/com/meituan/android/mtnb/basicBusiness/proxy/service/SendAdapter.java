/*
 * Binds a string-typed send service to a given base URL. SendCommand creates a new adapter per
 * request, so each request can target its own host.
 */
package com.meituan.android.mtnb.basicBusiness.proxy.service;

import com.meituan.android.mtnb.MTNB;
import com.sankuai.meituan.retrofit2.Call;

public class SendAdapter {
    private final SendService service;

    public SendAdapter(String baseUrl) {
        service = MTNB.getRetrofit(baseUrl).create(SendService.class);
    }

    public Call<String> sendMessage(String messageJson) {
        return service.getSendMessage(messageJson);
    }
}
