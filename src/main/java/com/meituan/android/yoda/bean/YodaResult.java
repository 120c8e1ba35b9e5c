package com.meituan.android.yoda.bean;

import com.meituan.android.yoda.retrofit.Error;

import java.util.Map;

/**
 * The verification server's answer: status 1 with its data, or another status with an error.
 */
public class YodaResult {
    public int status;
    public Map<String, Object> data;
    public Error error;
}
