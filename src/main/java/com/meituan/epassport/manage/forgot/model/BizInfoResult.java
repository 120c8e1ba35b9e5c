/*
 * Serializable, @Keep data holder for one business account: a numeric id, the login, the login
 * phone with an integer international code, masked forms of the login and mobile, and a bindMobile
 * flag. Fields are public and can be set directly. Every field except bindMobile also has a
 * setter. Unset int fields read as 0 and unset strings as null.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class BizInfoResult implements Serializable {

    public int id;
    public String login;
    public String loginPhone;
    /**
     * Stored as an int apart from loginPhone, so the phone string and its international code are
     * read separately.
     */
    public int loginPhoneInterCode;
    public String maskLogin;
    public String maskMobile;
    /** 1 when the account already has a bound mobile. */
    public int bindMobile;

    /**
     * bindMobile has no setter, so it is only written by direct assignment to the public field.
     */
    public int getBindMobile() {
        return bindMobile;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLoginPhone() {
        return loginPhone;
    }

    public void setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
    }

    public int getLoginPhoneInterCode() {
        return loginPhoneInterCode;
    }

    public void setLoginPhoneInterCode(int loginPhoneInterCode) {
        this.loginPhoneInterCode = loginPhoneInterCode;
    }

    public String getMaskLogin() {
        return maskLogin;
    }

    public void setMaskLogin(String maskLogin) {
        this.maskLogin = maskLogin;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }
}
