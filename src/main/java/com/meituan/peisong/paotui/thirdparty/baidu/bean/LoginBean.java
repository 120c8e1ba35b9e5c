/*
 * Login result with the user name, phone and two token strings, mapped by Gson. The WMSTOKEN field
 * keeps its upper-case key as its name.
 */
package com.meituan.peisong.paotui.thirdparty.baidu.bean;

import com.google.gson.annotations.SerializedName;

public class LoginBean {
    /**
     * This flag is an int rather than a boolean, so Gson reads a numeric value, and an absent key
     * leaves 0.
     */
    @SerializedName("is_strong_pass")
    public int is_strong_pass;
    @SerializedName("uname")
    public String uname;
    @SerializedName("phone")
    public String phone;
    @SerializedName("WMSTOKEN")
    public String WMSTOKEN;
    @SerializedName("token")
    public String token;

    public LoginBean() {
    }

    @Override
    public String toString() {
        return "LoginBean{" +
            "is_strong_pass=" + is_strong_pass +
            ", uname='" + uname + '\'' +
            ", phone='" + phone + '\'' +
            ", WMSTOKEN='" + WMSTOKEN + '\'' +
            ", token='" + token + '\'' +
            '}';
    }
}
