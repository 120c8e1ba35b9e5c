package com.meituan.passport.service;

import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.utils.NetUtils;

/** Texts a code to the mobile that a login's ticket is to be bound to (TYPE_BP_SEND_SMS_CODE). */
public class BindPhoneSendCodeService extends NetWorkService<MobileParams, SmsResult> {

    @Override
    public void execute() {
        if (params != null && params.isValid()) {
            load(NetUtils.getPassportApi().bindPhoneSendCode(params.buildParams()));
        }
    }
}
