/*
 * Declares the presenter and view for account-and-password login. The presenter starts or releases
 * the login. The view shows the result, errors and saved login info, and opens a dialog built from
 * tenant, name, mobile, password and logo details.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;

public interface AccountLoginContract {

    public interface Presenter {
        void loginByAccount(AccountLoginInfo accountLoginInfo);

        void releaseLogin();
    }

    public interface View extends BaseView {


        void loginSuccess(User user);


        void loginFailed(Throwable throwable);

        void showLoginInfo(AccountLoginInfo accountLoginInfo);

        void showLoginError(ErrorEnvelope err);

        void showAccountDialog(String error, String tenantId, String name, String mobile, String password, String logoUrl);


        /**
         * setLoginType and getLoginType let the presenter store an int login type on the view and
         * read it back.
         */
        void setLoginType(int type);

        void saveUser(User user);

        int getLoginType();
    }
}
