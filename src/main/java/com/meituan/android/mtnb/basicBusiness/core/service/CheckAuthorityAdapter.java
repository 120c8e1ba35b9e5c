/*
 * Wraps a remote authority-check endpoint: a service proxy is built once per adapter against a
 * fixed base URL, and checkAuthority turns a parameter map into an unexecuted call that yields the
 * check command's result.
 */
package com.meituan.android.mtnb.basicBusiness.core.service;

import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationCommand;
import com.sankuai.meituan.retrofit2.Call;

import java.util.Map;

public class CheckAuthorityAdapter {
    private final CheckAuthorityService service = MTNB.getRetrofit("https://bridge.example/").create(CheckAuthorityService.class);

    public Call<CheckAuthenticationCommand.Result> checkAuthority(Map<String, String> params) {
        // The returned call has not run yet; the caller decides whether to execute or enqueue it.
        return service.getCheckAuthority(params);
    }
}
