/*
 * Declares both sides of the sign-up screen's view and presenter pair. The View receives progress,
 * countdown and outcome callbacks, with a User on success and a Throwable on failure. The
 * Presenter accepts the user's input for SMS codes, phone checks and password sign-up, and can
 * cancel requests that are still running.
 */
package com.meituan.epassport.modules.signup;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;

public interface SignUpContract {

    interface View extends BaseView {

        void showNextPager();

        void handleThrowable(Throwable throwable);

        //注册成功
        void signUpSuccess(User user);

        //注册失败
        void signUpFailure(Throwable throwable);

        //倒计时
        void countdownMsgCode();

    }

    interface Presenter {

        //取消进行中的请求
        void unsubscribe();

        //请求短信验证码
        void requestMsgCode(String mobile, String intercode);

        //校验短信验证码
        void verifyMsgCode(String msgCode, String mobile, String intercode);

        void signUpWithPassword(String username, String msgCode, String password, String password2);

        void checkPhone(String username, String requestType);

        void checkMsgCode(String username, String code, String requestType);
    }

}
