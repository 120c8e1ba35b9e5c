/*
 * Defines result objects for user actions: loading orders, loading shops, locating an order,
 * password and verify-code login, requesting a verify code, and fetching a captcha. Each action
 * has an Ok class holding its payload in public fields and an Error class extending
 * QuickPublishError. Apart from getOrderLocationError, the Error classes copy a given error
 * through super(error). Classes up to getOrderLocationError declare PatchProxy redirects, while
 * the classes from LoginByPasswordOk on have none and assign fields directly.
 */
package com.meituan.banma.errand.quickpublish.events;

import android.graphics.Bitmap;

import com.meituan.banma.errand.quickpublish.bean.QuickPublishError;
import com.meituan.peisong.paotui.capture.bean.LatLng;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 此文件用于存储用户行为接口返回数据结构定义
 */
public class UserEvents {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class LoadOrdersOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public OrderList orders;
        public int orderCount;

        /**
         * The count arrives as its own argument, first in order, and is stored as given,
         * independent of the contents of orders.
         */
        public LoadOrdersOk(int orderCount, OrderList orders) {
            if (PatchProxy.isSupport(new Object[]{new Integer(orderCount), orders}, this, changeQuickRedirect, false, "f3ffbdeb1a32cf33c22475896045db70", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(orderCount), orders}, this, changeQuickRedirect, false, "f3ffbdeb1a32cf33c22475896045db70");
                return;
            }
            this.orders = orders;
            this.orderCount = orderCount;
        }
    }

    public static class LoadOrdersError extends QuickPublishError {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LoadOrdersError(QuickPublishError error) {
            // Java requires super(error) to come first, so the base error is copied even when
            // PatchProxy then takes the call.
            super(error);
            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "4974382e1503042d3cc02ee14bdb66ef", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "4974382e1503042d3cc02ee14bdb66ef");
            }
        }
    }

    public static class LoadPoiOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<ShopBean> shops;
        public int poiCount;

        /**
         * poiCount is stored as passed, separately from shops, and a null list is accepted.
         */
        public LoadPoiOk(int poiCount, List<ShopBean> shops) {
            if (PatchProxy.isSupport(new Object[]{new Integer(poiCount), shops}, this, changeQuickRedirect, false, "c25794d6bdd3c7594892d86080c2ab39", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(poiCount), shops}, this, changeQuickRedirect, false, "c25794d6bdd3c7594892d86080c2ab39");
                return;
            }
            this.shops = shops;
            this.poiCount = poiCount;
        }
    }

    public static class LoadPoiError extends QuickPublishError {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LoadPoiError(QuickPublishError error) {
            super(error);
            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "c43f57fd7fc84797b407c8c75c5e4a76", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "c43f57fd7fc84797b407c8c75c5e4a76");
                return;
            }
        }
    }

    /**
     * Has no constructor, so a creator builds it with the default constructor and assigns latLng,
     * radius and address afterwards.
     */
    public static class getOrderLocationOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LatLng latLng;
        public int radius;
        public String address;
    }

    public static class getOrderLocationError extends QuickPublishError {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int errorCode;
        public String errorMessage;

        /**
         * Protected, so only subclasses or classes in this package can create it; it passes fixed
         * zero and null values to the base and declares its own errorCode and errorMessage fields.
         */
        protected getOrderLocationError() {
            super(0, null, 0);
        }
    }

    /** A platform sign-in succeeded; token carries the account that signed in. */
    public static class LoginByPasswordOk {
        public int accountType;
        public String token;

        /**
         * Plain assignment with no PatchProxy guard; neither value is checked, so a null token is
         * stored as is.
         */
        public LoginByPasswordOk(int accountType, String token) {
            this.accountType = accountType;
            this.token = token;
        }
    }

    public static class LoginByPasswordError extends QuickPublishError {
        public LoginByPasswordError(QuickPublishError error) {
            super(error);
        }
    }

    public static class LoginByVerifyCodeOk {
        public int accountType;
        public String token;

        public LoginByVerifyCodeOk(int accountType, String token) {
            this.accountType = accountType;
            this.token = token;
        }
    }

    public static class LoginByVerifyCodeError extends QuickPublishError {
        public LoginByVerifyCodeError(QuickPublishError error) {
            super(error);
        }
    }

    public static class VerifyCodeOk {
        public int accountType;

        /**
         * Carries only the account type.
         */
        public VerifyCodeOk(int accountType) {
            this.accountType = accountType;
        }
    }

    public static class VerifyCodeError extends QuickPublishError {
        public VerifyCodeError(QuickPublishError error) {
            super(error);
        }
    }

    public static class CaptchaOk {
        public int accountType;
        public Bitmap bitmap;

        /**
         * Keeps the Bitmap reference passed in; the event neither copies nor recycles it.
         */
        public CaptchaOk(int accountType, Bitmap bitmap) {
            this.accountType = accountType;
            this.bitmap = bitmap;
        }
    }

    /**
     * Like the other error types here, it adds nothing to QuickPublishError, so its class alone
     * distinguishes a captcha failure.
     */
    public static class CaptchaError extends QuickPublishError {
        public CaptchaError(QuickPublishError error) {
            super(error);
        }
    }
}
