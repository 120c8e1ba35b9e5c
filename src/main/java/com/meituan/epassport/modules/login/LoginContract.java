/*
 * Declares the two sides of the deprecated login screen contract. The Presenter receives login and
 * password-retrieval requests. The View, which extends BaseView, is what the presenter reports
 * back to: success with a User, failure with a Throwable, an SMS sent, a countdown in seconds, or
 * a redirect to change the password.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;

@Deprecated
public interface LoginContract {

    /**
     * Holds the actions the user triggers; each one takes a single model object carrying the form
     * input rather than separate fields.
     */
    interface Presenter {
        void start();

        /**
         * 账号密码登录
         *
         * @param accountLoginInfo
         */
        void loginByAccount(AccountLoginInfo accountLoginInfo);

        /**
         * 手机验证码登录
         *
         * @param mobileLoginInfo
         */
        void loginByMobile(MobileLoginInfo mobileLoginInfo);

        void retrievePassword(RetrieveInfo retrieveInfo);
    }

    /**
     * Callbacks driven by the presenter; on top of the BaseView members it adds hooks for the
     * login outcome, for saving account data and for the SMS flow.
     */
    interface View extends BaseView {

        /**
         * 登录失败
         *
         * @param t
         */
        void loginFailure(Throwable t);

        /**
         * 登录成功
         *
         * @param user
         */
        void loginSuccess(User user);

        /**
         * 保存账号信息
         *
         * @param user
         */
        void saveAccountInfo(User user);

        /**
         * 保存历史登录账号
         *
         * @param account
         */
        void saveAccountToHistory(String account);

        /**
         * 验证码已发送
         */
        void smsAlreadySend();

        /**
         * 开启手机验证码验证模块
         *
         * @param mobile
         * @param mobileCode
         * @param smsType
         * @param sceneType
         */
        void startSmsVerifyActivity(String mobile, String mobileCode, String smsType, String sceneType);

        /**
         * 倒计时
         *
         * @param seconds
         */
        void countdown(int seconds);

        /**
         * 重定向修改密码页
         */
        void redirectToChangePwd();
    }

}
