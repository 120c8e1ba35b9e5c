/*
 * Holds the credentials sent when logging in, with Gson writing each field under its
 * @SerializedName key. The constructor takes only the password and username. It gives the other
 * three fields non-null starting values: empty lists for the session-id and account lists, and an
 * empty captchaCode that callers can overwrite.
 */
package com.meituan.peisong.paotui.thirdparty.e.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录参数
 */
public class LoginParam {
    /**
     * Static hook passed to each PatchProxy check in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 密码
     */
    @SerializedName("password")
    public String password;

    /**
     * 已登录过的session_id列表
     */
    @SerializedName("loginedSessionIds")
    public List<String> loginedSessionIds;

    /**
     * 验证码
     */
    @SerializedName("captchaCode")
    public String captchaCode;

    @SerializedName("username")
    public String username;

    /**
     * 已登录账号
     */
    @SerializedName("logined")
    public List logined;

    /**
     * Takes password before username, so swapping the arguments sends each value under the other
     * key.
     */
    public LoginParam(String password, String username) {
        if (PatchProxy.isSupport(new Object[]{password, username}, this, changeQuickRedirect, false, "87a8ca21b6bea36e811371e95b6322d3", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{password, username}, this, changeQuickRedirect, false, "87a8ca21b6bea36e811371e95b6322d3", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // With Gson's default settings null fields are left out of the output, so starting these
        // three as non-null values makes their keys appear in every serialized login request.
        this.loginedSessionIds = new ArrayList<>();
        this.captchaCode = "";
        this.logined = new ArrayList<>();
        this.password = password;
        this.username = username;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01ac16fb762158b8a96697da9595caef", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01ac16fb762158b8a96697da9595caef", new Class[0], String.class);
        }
        return "LoginParam{" +
                "password='" + password + '\'' +
                ", loginedSessionIds=" + loginedSessionIds +
                ", captchaCode='" + captchaCode + '\'' +
                ", username='" + username + '\'' +
                ", logined=" + logined +
                '}';
    }
}
