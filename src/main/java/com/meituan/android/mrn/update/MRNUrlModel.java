package com.meituan.android.mrn.update;

/**
 * How one bundle download went: its response time in ms, the bytes saved and the status code
 * (-999 when nothing was saved).
 */
public class MRNUrlModel {
    public int responseTime;
    public int responseBytes;
    public int code;
}
