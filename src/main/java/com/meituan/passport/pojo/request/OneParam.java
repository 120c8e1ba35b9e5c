package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

/** The parameters of a request that takes a single value. */
public class OneParam<T> extends BaseParams {
    public Param<T> param;

    public OneParam(Param<T> param) {
        this.param = param;
    }

    @Override
    public boolean isValid() {
        return param != null;
    }
}
