/*
 * Posts a texted-code login to the passport API; load passes the answered user or the failure on
 * to the callbacks.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DynamicLoginParams;
import com.meituan.passport.utils.NetUtils;

/** Login with a texted code (TYPE_DYNAMIC_LOGIN): answers the user. */
public class DynamicLoginService extends NetWorkService<DynamicLoginParams, User> {

    @Override
    public void execute() {
        // With invalid params nothing is sent and no callback runs.
        if (params != null && params.isValid()) {
            load(NetUtils.getPassportApi().mobileLogin(params.buildParams()));
        }
    }
}
