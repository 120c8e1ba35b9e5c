package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;
import com.meituan.passport.pojo.response.SmsResult;

import java.util.Map;

/** Login with a code texted to the mobile: the mobile, the request code and the code typed. */
public class DynamicLoginParams extends BaseParams {
    public Param<String> mobile;
    public Param<String> countryCode;
    public Param<String> requestCode;
    public Param<Boolean> useVoice;
    public Param<String> smsCode;
    public int action;
    private SmsResult smsResult;

    /** The code to text goes to this login's mobile, by text or voice as this login asks. */
    public void setSmsParams(SmsParams smsParams) {
        smsParams.mobile = mobile;
        smsParams.countryCode = countryCode;
        smsParams.requestCode = requestCode;
        smsParams.isVoice = useVoice;
        smsParams.type = 2;
    }

    /** The code sent: its request code is the one this login answers. */
    public void setSmsResult(SmsResult smsResult) {
        this.smsResult = smsResult;
    }

    @Override
    public boolean isValid() {
        return mobile != null && smsCode != null;
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        super.fillParams(params);
        putParam(params, "mobile", mobile.getValue());
        putParam(params, "countrycode", countryCode == null ? null : countryCode.getValue());
        putParam(params, "requestCode", smsResult != null && smsResult.requestCode != null ? smsResult.requestCode
                : requestCode == null ? null : requestCode.getValue());
        putParam(params, "code", smsCode.getValue());
        putParam(params, "action", action);
    }
}
