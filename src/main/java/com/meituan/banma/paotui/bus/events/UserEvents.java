/*
 * Pairs one success class and one failure class with each request: password login, verify-code
 * login, verify code, captcha, shop list, orders and order location. Successes hold their results
 * in public fields. Failures subclass QuickPublishError and, except for the location one, add
 * nothing, so a subscriber tells them apart only by type.
 */
package com.meituan.banma.paotui.bus.events;

import android.graphics.Bitmap;

import com.meituan.banma.paotui.net.bean.QuickPublishError;
import com.meituan.peisong.paotui.capture.bean.LatLng;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;

import java.util.List;

/**
 * Events that QuickPublishModel posts for an outside platform's account: each carries the
 * platform id (code / accountType) it answers for, the errors carry the platform's QuickPublishError.
 */
public class UserEvents {

    public static class LoginByPasswordOk {
        public int code;
        /**
         * The login token returned for the platform in code; the verify-code login event below has
         * the same shape.
         */
        public String token;

        public LoginByPasswordOk(int code, String token) {
            this.code = code;
            this.token = token;
        }
    }

    public static class LoginByVerifyCodeOk {
        public int code;
        public String token;

        public LoginByVerifyCodeOk(int code, String token) {
            this.code = code;
            this.token = token;
        }
    }

    public static class VerifyCodeOk {
        public int code;

        public VerifyCodeOk(int code) {
            this.code = code;
        }
    }

    public static class CaptchaOk {
        public int code;
        /**
         * The captcha picture for the platform in code.
         */
        public Bitmap image;

        public CaptchaOk(int code, Bitmap image) {
            this.code = code;
            this.image = image;
        }
    }

    public static class LoadPoiOk {
        public int code;
        public int accountType;
        public List<ShopBean> shops;

        public LoadPoiOk(int accountType, List<ShopBean> shops) {
            // code is filled from accountType, so subscribers reading either field get the same
            // platform id.
            this.code = accountType;
            this.accountType = accountType;
            this.shops = shops;
        }
    }

    public static class LoadOrdersOk {
        /**
         * Carries accountType only and has no code field, unlike the other success events.
         */
        public int accountType;
        public OrderList orderList;

        public LoadOrdersOk(int accountType, OrderList orderList) {
            this.accountType = accountType;
            this.orderList = orderList;
        }
    }

    public static class getOrderLocationOk {
        public int code;
        public String address;
        public LatLng location;

        public getOrderLocationOk(int code, String address, LatLng location) {
            this.code = code;
            this.address = address;
            this.location = location;
        }
    }

    public static class LoginByPasswordError extends QuickPublishError {
        /**
         * Passes the platform's error to QuickPublishError's constructor; the bare error classes
         * below do the same and add no state.
         */
        public LoginByPasswordError(QuickPublishError e) {
            super(e);
        }
    }

    public static class LoginByVerifyCodeError extends QuickPublishError {
        public LoginByVerifyCodeError(QuickPublishError e) {
            super(e);
        }
    }

    public static class VerifyCodeError extends QuickPublishError {
        public VerifyCodeError(QuickPublishError e) {
            super(e);
        }
    }

    public static class CaptchaError extends QuickPublishError {
        public CaptchaError(QuickPublishError e) {
            super(e);
        }
    }

    public static class LoadPoiError extends QuickPublishError {
        public LoadPoiError(QuickPublishError e) {
            super(e);
        }
    }

    public static class LoadOrdersError extends QuickPublishError {
        public LoadOrdersError(QuickPublishError e) {
            super(e);
        }
    }

    /** message holds the address whose lookup failed, code the platform id. */
    public static class getOrderLocationError extends QuickPublishError {
        public String message;
        public int code;

        /**
         * Takes the wrapped error plus its own message and code, which it keeps in the fields
         * declared here.
         */
        public getOrderLocationError(QuickPublishError e, String message, int code) {
            super(e);
            this.message = message;
            this.code = code;
        }
    }
}
