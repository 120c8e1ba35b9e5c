package com.meituan.android.common.unionid.oneid.cache;

/** Hears the device's OneId once it is known. */
public interface IOneIdCallback {
    void call(String oneId);
}
