/*
 * Contract between the one-key login page and its presenter: the view shows loading, snackbars,
 * errors and the number; the presenter starts and logs in.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.passport.presenter.IPresenter;

public interface MobileOperatorLoginConstract {
    interface View {
        void showLoading();

        void hideLoading();

        void showSnackbar(int message);

        void showErrorDialog(java.lang.String message, int code);

        void showPhoneNumber(String phoneNumber);
    }

    interface Presenter extends IPresenter<MobileOperatorLoginConstract.View> {
        void start();

        void login();
    }
}
