package com.meituan.ssologin.entity;

/** The signed-in SSO session of this process: its tgc (ticket-granting cookie value). */
public class LoginInfo {
    private static final LoginInfo INSTANCE = new LoginInfo();
    private String tgc = "";

    public static LoginInfo getInstance() {
        return INSTANCE;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc == null ? "" : tgc;
    }
}
