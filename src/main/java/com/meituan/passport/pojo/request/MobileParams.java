package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;
import com.meituan.passport.pojo.Mobile;

import java.util.Map;

/** A request about a mobile number (asking for a login code, checking the number). */
public class MobileParams extends BaseParams {
    public Param<Mobile> mobile;

    /** The number alone. */
    public String getMobile() {
        return mobile.getValue().number;
    }

    /** Keeps the number as it is now, so that later steps read it after its input is gone. */
    public void lock() {
        mobile = Param.of(mobile.getValue());
    }

    @Override
    public boolean isValid() {
        return mobile != null && mobile.getValue() != null;
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        super.fillParams(params);
        Mobile value = mobile.getValue();
        putParam(params, "mobile", value.number);
        putParam(params, "countrycode", value.countryCode);
    }
}
