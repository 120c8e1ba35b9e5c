package com.meituan.ssologin.entity;

import java.io.Serializable;

/**
 * One way to prove who one is (password, SMS code, trusted device, face) that the SSO server
 * offers; its code picks the screen, its name and icon show in the list of factors.
 */
public class AuthFactor implements Serializable {
    private String code;
    private String name;
    private String icon;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
