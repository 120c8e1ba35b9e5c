/*
 * Models the outcome of a login call as Gson reads it, with the succeed flag saying which of two
 * nested payloads applies. SuccessData carries the session id, account, avatar, shops and
 * permissions; FailureData carries the error text, code and captcha details. Both nested classes
 * are static, so Gson can build them without an outer instance, and each prints its fields through
 * toString. The ksid in SuccessData uses the same key as the ksid field in Metas, and each entry
 * of its shops list is parsed as a Shop.
 */
package com.meituan.peisong.paotui.thirdparty.e.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 登录回调
 */
public class LoginResult {

    /**
     * Static hook for the outer class's PatchProxy checks; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to false when the key is absent, so a response missing it reads as a failure.
     */
    @SerializedName("succeed")
    public boolean succeed;

    /**
     * Left null when the response has no successData key, so check succeed before reading it.
     */
    @SerializedName("successData")
    public SuccessData successData;

    @SerializedName("failureData")
    public FailureData failureData;

    public LoginResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad1423ba787f00ef8ca17f6c2fabd090", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad1423ba787f00ef8ca17f6c2fabd090", new Class[0], Void.TYPE);
            return;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e749947170d616624ff607380ef698b", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e749947170d616624ff607380ef698b", new Class[0], String.class);
        }
        return "LoginResult{" +
                "succeed=" + succeed +
                ", successData=" + successData +
                ", failureData=" + failureData +
                '}';
    }

    /**
     * Filled only on success; shops is parsed as a list of Shop objects and permissions as plain
     * strings, and either list is null when its key is missing.
     */
    public static class SuccessData {
        /**
         * Each nested class has its own hook field, independent of the outer class's.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 饿了么登陆用户唯一标识id
         */
        @SerializedName("ksid")
        public String ksid;

        /**
         * 饿了么用户id
         */
        @SerializedName("keeperId")
        public String keeperId;

        /**
         * 饿了么用户名称
         */
        @SerializedName("username")
        public String username;

        /**
         * 用户头像
         */
        @SerializedName("imageUrl")
        public String imageUrl;

        /**
         * 用户管理的店铺
         */
        @SerializedName("shops")
        public List<Shop> shops;

        /**
         * 权限
         */
        @SerializedName("permissions")
        public List<String> permissions;

        public SuccessData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46e307f272d00e2fafe7147f9fcf7ebc", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46e307f272d00e2fafe7147f9fcf7ebc", new Class[0], Void.TYPE);
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "887f4f23767c6667c154a55fd4bddb43", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "887f4f23767c6667c154a55fd4bddb43", new Class[0], String.class);
            }
            // The lists print through their elements' toString, so each shop appears as Shop{...}
            // inside the brackets.
            return "SuccessData{" +
                    "ksid='" + ksid + '\'' +
                    ", keeperId='" + keeperId + '\'' +
                    ", username='" + username + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", shops=" + shops +
                    ", permissions=" + permissions +
                    '}';
        }
    }

    /**
     * 登录失败信息
     */
    public static class FailureData {
        /**
         * When their keys are absent, weakPassword and showCaptcha default to false and code
         * defaults to 0. captchaImageB64 holds the captcha image as base64 text.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 错误信息
         */
        @SerializedName("errorMessage")
        public String errorMessage;

        /**
         * 是否是弱密码
         */
        @SerializedName("weakPassword")
        public boolean weakPassword;

        /**
         * 是否显示验证码
         */
        @SerializedName("showCaptcha")
        public boolean showCaptcha;

        /**
         * 错误码
         */
        @SerializedName("code")
        public int code;

        /**
         * 验证码base64
         */
        @SerializedName("captchaImageB64")
        public String captchaImageB64;

        public FailureData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33394f0d97b1fb6e0aedd4e3762eca82", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33394f0d97b1fb6e0aedd4e3762eca82", new Class[0], Void.TYPE);
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f32589608db5cd7ee810f272149c77f", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f32589608db5cd7ee810f272149c77f", new Class[0], String.class);
            }
            // captchaImageB64 is printed in full, so a captcha image makes this string long.
            return "FailureData{" +
                    "errorMessage='" + errorMessage + '\'' +
                    ", weakPassword=" + weakPassword +
                    ", showCaptcha=" + showCaptcha +
                    ", code=" + code +
                    ", captchaImageB64='" + captchaImageB64 + '\'' +
                    '}';
        }
    }
}
