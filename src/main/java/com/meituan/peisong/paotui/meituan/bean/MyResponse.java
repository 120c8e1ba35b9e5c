/*
 * Generic response envelope with an integer code, a message and a typed payload, filled by Gson
 * from the JSON keys code, msg and data.
 */
package com.meituan.peisong.paotui.meituan.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyResponse<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the PatchProxy dispatch result when a patch is registered; otherwise formats
        // only code and msg, e.g. { code:0, msg:ok }, leaving data out.
        return (String) (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9e208eedc242f41c05623d1fe819616", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9e208eedc242f41c05623d1fe819616") : String.format("{ code:%d, msg:%s }", Integer.valueOf(this.code), this.msg));
    }
}
