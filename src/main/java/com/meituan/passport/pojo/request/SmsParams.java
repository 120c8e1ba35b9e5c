package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

import java.util.Map;

/** A code to text (or tell by voice call) to a mobile, for a purpose (type). */
public class SmsParams extends BaseParams {
    public Param<String> mobile;
    public Param<String> countryCode;
    public Param<String> requestCode;
    public Param<Boolean> isVoice;
    public Param<Boolean> extraFlag;
    /** 1 bind a mobile, 2 log in, 3 sign up. */
    public int type;

    @Override
    public boolean isValid() {
        return mobile != null && mobile.getValue() != null;
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        super.fillParams(params);
        putParam(params, "mobile", mobile.getValue());
        putParam(params, "countrycode", countryCode == null ? null : countryCode.getValue());
        putParam(params, "requestCode", requestCode == null ? null : requestCode.getValue());
        putParam(params, "voice", isVoice != null && Boolean.TRUE.equals(isVoice.getValue()));
        putParam(params, "type", type);
    }
}
