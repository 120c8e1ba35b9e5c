package com.meituan.passport.service;

import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.utils.NetUtils;

/** The first step of a mobile login (TYPE_REQUESTCODE): what the number logs in with. */
public class RequestCodeService extends NetWorkService<MobileParams, SmsRequestCode> {

    @Override
    public void execute() {
        if (params != null && params.isValid()) {
            load(NetUtils.getPassportApi().requestCode(params.buildParams()));
        }
    }
}
