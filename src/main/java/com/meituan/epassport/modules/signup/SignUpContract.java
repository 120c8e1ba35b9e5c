package com.meituan.epassport.modules.signup;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;

/**
 * Contract between the sign-up screen and its presenter. Each side reaches the other only through
 * these interfaces.
 */
public interface SignUpContract {

    interface View extends BaseView {

        void showNextPager();

        /**
         * The View takes errors in two places: handleThrowable and signUpFailure.
         */
        void handleThrowable(Throwable throwable);

        //注册成功
        void signUpSuccess(User user);

        //注册失败
        void signUpFailure(Throwable throwable);

        //倒计时
        void countdownMsgCode();

    }

    interface Presenter {

        //请求短信验证码
        void requestMsgCode();

        //校验短信验证码
        void verifyMsgCode(String username, String msgCode);

        //注册账号
        void signUp(String username, String msgCode, String password);

        void signUpWithPassword(String username, String msgCode, String password, String password2);

        void checkPhone(String username, String requestType);

        void checkMsgCode(String username, String code, String requestType);
    }

}
