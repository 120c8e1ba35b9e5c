/*
 * Pairs a Presenter that checks an SMS code, alone or as a login step, with a View reporting the
 * login outcome and countdown.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;

public interface SmsVerifyContract {
    public interface Presenter {


        void verifySmsForLogin(String mobile, String intercode, String smsCode, String applyToken, String sigToken, String behavior);


        /**
         * Takes only the first four arguments of verifySmsForLogin, leaving out sigToken and
         * behavior.
         */
        void verifySms(String mobile, String intercode, String smsCode, String applyToken);

        void releaseSmsVerify();

        void releaseCountdown();
    }

    public interface View extends BaseView {

        void loginSuccess(User user);


        void loginFailed(Throwable throwable);


        void countdown(int seconds);

        void smsAlreadySend();


        int getBehavior();
    }
}
