/*
 * Declares the view and presenter for rebinding an account to a new phone number. The presenter
 * verifies an SMS code for the old number and rebinds with the new number's code plus a rebind
 * token. The view gets separate sent and countdown callbacks for the old and the new number.
 */
package com.meituan.epassport.modules.bindphone;

import com.meituan.epassport.base.BaseView;

import rx.Observable;

public interface RebindPhoneContract {
    interface View extends BaseView {

        void verifyOldSmsSuccess();

        void verifyNewSmsSuccess(String rebindTk);

        void verifyNewSmsFailure(Throwable error);

        void oldSmsAlreadySend();

        void oldCountDown(Integer countdown);

        void newCountDown(Integer countdown);

        void newSmsAlreadySend();

        Observable<java.lang.Void> publishBindObservable();

        void showBindDialogFragment(String loginName);
    }

    interface Presenter {

        void verifyOldSms(String smsCode, String captcha, boolean isWaiMaiLogin);

        /**
         * rebindToken is a separate argument from smsCode, and both travel with the login name in
         * a single call.
         */
        void rebindByNewSms(String loginName, String smsCode, String rebindToken, boolean isWaiMaiLogin);

        void releaseRebind();
    }
}
