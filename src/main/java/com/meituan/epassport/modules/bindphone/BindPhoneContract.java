/*
 * Pairs a Presenter, which starts phone binding from mobile-login or retrieve data and releases
 * its work, with a View extending BaseView that receives the bind outcome, SMS and countdown
 * updates, and button state.
 */
package com.meituan.epassport.modules.bindphone;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;

import rx.Observable;

public interface BindPhoneContract {

    public interface Presenter {


        void bindByMobile(MobileLoginInfo mobileLoginInfo);


        void bindByRetrieve(RetrieveInfo retrieveInfo);


        void releaseBind();


        void releaseCountdown();
    }

    public interface View extends BaseView {

        void bindSuccess(String token);

        void bindFailure(Throwable throwable);

        void smsAlreadySend();

        void countdown(Integer time);


        void showBindDialogFragment(String mobile);


        /**
         * Emits rx events of type Void, so subscribers learn only that an event happened, never a
         * value.
         */
        Observable<java.lang.Void> publishBindObservable();

        void setBtnEnabled(boolean enabled);
    }
}
