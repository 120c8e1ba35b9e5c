/*
 * Pairs a Presenter for mobile login and retrieval with a View that receives success as a User,
 * failure as a Throwable, progress, countdown and login-type updates.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;

public interface MobileLoginContract {

    public interface Presenter {


        void loginByMobile(MobileLoginInfo mobileLoginInfo);


        void retrieveByMobile(RetrieveInfo retrieveInfo);


        /**
         * Releasing the login work and releasing the countdown are separate calls, so either can
         * be released without the other.
         */
        void releaseMobileLogin();

        void releaseCountdown();
    }

    public interface View extends BaseView {
        void onLoginSuccess(User user);

        void showProgress();

        void loginFailed(Throwable throwable);

        /** The SDK behaviour the screen was opened with: 0 normal login, 1 silent authentication. */
        int getBehavior();

        void setCountdown(int countdown);

        void setLoginType(int type);

        void saveUser(User user);
    }
}
