package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DynamicLoginParams;
import com.meituan.passport.utils.NetUtils;

/** Binds the mobile whose texted code is typed to a login's ticket (TYPE_BIND_PHONE): answers the user. */
public class BindPhoneService extends NetWorkService<DynamicLoginParams, User> {

    @Override
    public void execute() {
        if (params != null && params.isValid()) {
            load(NetUtils.getPassportApi().bindPhone(params.buildParams()));
        }
    }
}
