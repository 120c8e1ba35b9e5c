/*
 * Holds one outgoing request envelope as plain public fields, which Gson maps to the JSON keys
 * named in each @SerializedName. The constructor fills every field from its arguments except ncp,
 * which it pins to the fixed string "2.0.0". Because params is generic, each call can carry its
 * own parameter object, while metas carries a Metas instance with the session fields. Each method
 * first asks PatchProxy whether to hand the call off through changeQuickRedirect, and runs its own
 * body only when that check is false.
 */
package com.meituan.peisong.paotui.thirdparty.e.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标准网络请求
 */
public class BaseRequestBody<P> {

    /**
     * Static hook shared by all instances and passed to each PatchProxy check in this class;
     * nothing in this class assigns it.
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
     * 方法名
     */
    @SerializedName("method")
    public String method;

    /**
     * 请求参数
     */
    @SerializedName("params")
    public P params;

    /**
     * 服务名
     */
    @SerializedName("service")
    public String service;

    /**
     * token相关
     */
    @SerializedName("metas")
    public Metas metas;


    public BaseRequestBody(String id, String method, P params, String service, Metas metas) {
        // When the dispatch is taken the constructor returns at once, so none of the assignments
        // below run, including the fixed ncp value.
        if (PatchProxy.isSupport(new Object[]{id, method, params, service, metas}, this, changeQuickRedirect, false, "527092fd00da1670eae74bd29f4de71b", 4611686018427387904L, new Class[]{String.class, String.class, Object.class, String.class, Metas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, method, params, service, metas}, this, changeQuickRedirect, false, "527092fd00da1670eae74bd29f4de71b", new Class[]{String.class, String.class, Object.class, String.class, Metas.class}, Void.TYPE);
            return;
        }
        this.ncp = "2.0.0";
        this.id = id;
        this.method = method;
        this.params = params;
        this.service = service;
        this.metas = metas;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1177c21e4c2ee9320fcc5f2f6eb5d61b", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1177c21e4c2ee9320fcc5f2f6eb5d61b", new Class[0], String.class);
        }
        return "BaseRequestBody{" +
                "ncp='" + ncp + '\'' +
                ", id='" + id + '\'' +
                ", method='" + method + '\'' +
                ", params=" + params +
                ", service='" + service + '\'' +
                ", metas=" + metas +
                '}';
    }
}
