package com.meituan.passport.pojo.request;

import java.util.Map;

/** The parameters of a login that sends the phone's details; subclasses add theirs in addParams. */
public class DeviceInfoManagerParams extends BaseParams {

    /** Puts this request's fields into the form that is sent. */
    public void addParams(Map<String, Object> map) {
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        addParams(params);
    }
}
