/*
 * Defines what the find-password screen and its presenter agree on. The presenter takes account,
 * phone, SMS code and new-password input. It answers through View callbacks that show accounts,
 * advance a page, start countdowns, show the masked phone or finish.
 */
package com.meituan.epassport.modules.password;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;

public interface FindPasswordContract {

    /**
     * Implemented by the screen; the presenter calls these to update the UI after each request,
     * and getFragmentActivity hands it a host activity.
     */
    interface View extends BaseView {
        void showAccountList(AccInfo accountList);

        void showNextPager();

        void showFinishDialog();

        FragmentActivity getFragmentActivity();

        void countdownSmsCode();

        void countdownSmsPassword();

        void getMaskPhoneSuccess(PhoneInfo info);
    }

    interface Presenter {
        void queryPhoneMask(String account);

        void queryAccounts(String account);

        void checkAccount(String phoneNumber);

        void setNextEnabled(boolean enabled);

        void requestSmsCode(String phone);

        void checkSmsCode(String account, String code);

        void resetPasswordBySms(String account, String code, String newPassword);

        void resetPassword(String phone, String newPassword);

        void detach();

        void getMaskPhone(String phone);
    }
}
