/*
 * Receives one response envelope that Gson parses, filling the public fields by their
 * @SerializedName keys. Per the field notes, result holds the typed payload on success and error
 * holds an ErrorResult on failure. The ncp and id fields use the same keys that BaseRequestBody
 * sends.
 */
package com.meituan.peisong.paotui.thirdparty.e.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标准网络响应
 */
public class BaseResponseBody<R> {

    /**
     * Static hook passed to each PatchProxy check in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 协议版本号
     */
    @SerializedName("ncp")
    public String ncp;

    /**
     * 唯一标识
     */
    @SerializedName("id")
    public String id;

    /**
     * 成功时的返回值
     * */
    @SerializedName("result")
    public R result;

    /**
     * 失败时的返回值
     * */
    @SerializedName("error")
    public ErrorResult error;

    public BaseResponseBody() {
        // Nothing follows the PatchProxy check, so every field starts null whether or not the
        // dispatch is taken.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3ee44fad665d9db4793ae040c47d8e9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3ee44fad665d9db4793ae040c47d8e9", new Class[0], Void.TYPE);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7ff1aa4f92b8f0b9fa3d13e007eed72", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7ff1aa4f92b8f0b9fa3d13e007eed72", new Class[0], String.class);
        }
        // error is wrapped in single quotes around its own toString, so a missing error prints as
        // 'null'.
        return "BaseResponseBody{" +
                "ncp='" + ncp + '\'' +
                ", id='" + id + '\'' +
                ", result=" + result +
                ", error='" + error + '\'' +
                '}';
    }
}
