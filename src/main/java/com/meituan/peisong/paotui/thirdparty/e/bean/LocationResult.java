/*
 * Holds the positions from a location callback: one LocationBean each for the rider, the
 * restaurant and the customer, read by Gson under their @SerializedName keys. LocationBean is a
 * static nested pair of latitude and longitude doubles. The outer toString renders each position
 * by calling the nested class's own toString.
 */
package com.meituan.peisong.paotui.thirdparty.e.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 骑手位置回调
 */
public class LocationResult {

    /**
     * Static hook for the outer class's PatchProxy checks; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 骑手位置信息
     */
    @SerializedName("riderLocation")
    public LocationBean riderLocation;
    /**
     * 商家位置信息
     */
    @SerializedName("rstLocation")
    public LocationBean rstLocation;
    /**
     * 顾客位置信息
     */
    @SerializedName("customerLocation")
    public LocationBean customerLocation;

    /**
     * The three positions start null, and a response without one of these keys leaves that field
     * null.
     */
    public LocationResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a777e1126b69ae238f6d3dcb5a33d49", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a777e1126b69ae238f6d3dcb5a33d49", new Class[0], Void.TYPE);
            return;
        }
    }

    public static class LocationBean {
        /**
         * Separate hook from the outer class's, used only by the checks inside LocationBean.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * When the key is absent the coordinate stays 0.0, which looks the same as a real zero.
         */
        @SerializedName("latitude")
        public double latitude;
        @SerializedName("longitude")
        public double longitude;

        public LocationBean() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e859ea816e55e4e537ad10eb2d1d6b25", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e859ea816e55e4e537ad10eb2d1d6b25", new Class[0], Void.TYPE);
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1390417fe8d1ce6640014d336a453a88", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1390417fe8d1ce6640014d336a453a88", new Class[0], String.class);
            }
            return "LocationBean{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    '}';
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9af73c67380be368ff25a5466ad512f8", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9af73c67380be368ff25a5466ad512f8", new Class[0], String.class);
        }
        // A null position prints as null; otherwise each LocationBean is rendered in full by its
        // own toString.
        return "LocationResult{" +
                "riderLocation=" + riderLocation +
                ", rstLocation=" + rstLocation +
                ", customerLocation=" + customerLocation +
                '}';
    }
}
