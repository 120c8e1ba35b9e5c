/*
 * Response model for the tgc login call: a numeric code, a message and a nested Data payload. Data
 * carries the account, the mobile with its inter code, the ssoid, and a tgc along with the cookie
 * name and expiry to store it under. It also carries a redirect URL and the auth options:
 * authStyle, authWay, factorList, firstLoginType and type. All fields are public, with plain
 * getters and setters and no validation. Each reference field stays null and each int stays 0
 * until it is set.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.ssologin.entity.AuthFactor;

import java.util.List;

public class TgcLoginResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Status code of the call; 0 until set, because int fields default to zero.
     */
    public int code;
    /**
     * Payload; null until set, so check it before reading any nested field.
     */
    public Data data;
    public String msg;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return this.data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so a Data instance holds no reference to the response that contains it.
     */
    public static final class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String account;
        public String authStyle;
        /**
         * Auth way names as plain strings, kept beside factorList, which holds typed AuthFactor
         * entries.
         */
        public List<String> authWay;
        public List<AuthFactor> factorList;
        public String firstLoginType;
        public String interCode;
        public String mobile;
        public String redirectUrl;
        public String ssoid;
        /**
         * The tgc to be stored on the client under tgcCookieName with tgcCookieExpireTime.
         */
        public String tgc;
        // 客户端存储 tgc 时的 cookie 名字
        public String tgcCookieName;
        /**
         * Cookie expiry as an int with no unit given here; 0 until set.
         */
        public int tgcCookieExpireTime;
        public String type;

        public void setFirstLoginType(String firstLoginType) {
            this.firstLoginType = firstLoginType;
        }

        public String getFirstLoginType() {
            return this.firstLoginType;
        }

        public String getAuthStyle() {
            return this.authStyle;
        }

        public void setAuthStyle(String authStyle) {
            this.authStyle = authStyle;
        }

        public String getAccount() {
            return this.account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getMobile() {
            return this.mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getInterCode() {
            return this.interCode;
        }

        public void setInterCode(String interCode) {
            this.interCode = interCode;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getAuthWay() {
            return this.authWay;
        }

        public void setAuthWay(List<String> authWay) {
            this.authWay = authWay;
        }

        public List<AuthFactor> getFactorList() {
            return this.factorList;
        }

        public void setFactorList(List<AuthFactor> factorList) {
            this.factorList = factorList;
        }

        public int getTgcCookieExpireTime() {
            return this.tgcCookieExpireTime;
        }

        public void setTgcCookieExpireTime(int tgcCookieExpireTime) {
            this.tgcCookieExpireTime = tgcCookieExpireTime;
        }

        public String getSsoid() {
            return this.ssoid;
        }

        public void setSsoid(String ssoid) {
            this.ssoid = ssoid;
        }

        public String getTgc() {
            return this.tgc;
        }

        public void setTgc(String tgc) {
            this.tgc = tgc;
        }

        public String getTgcCookieName() {
            return this.tgcCookieName;
        }

        public void setTgcCookieName(String tgcCookieName) {
            this.tgcCookieName = tgcCookieName;
        }

        public String getRedirectUrl() {
            return this.redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }
}
