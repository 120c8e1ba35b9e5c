/*
 * Wraps each login kind's presenter for a controller. The constructor gets the presenter from
 * LoginPresenterFactory and injects it at once from the owner's application context. invoke hands
 * the form to the presenter, and onPause and onDestroy pass the owner's lifecycle on. Injection
 * has to come before invoke, because the V2 presenters build their request from the injected api.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

/**
 * The login methods of the plain login controller: each holds its presenter, injected for the
 * owner's application, runs a login through it and follows the owner's pause and destroy.
 */
public class LoginMethodProvider {

    public static class Account {
        public AbsAccountPresenter presenter;

        public Account(ViewControllerOwner<BizApiResponse<User>> owner) {
            presenter = LoginPresenterFactory.produceAccountPresenter(owner);
            // The owner must already have its activity here: getActivity() is dereferenced right
            // away to reach the application context.
            InjectManager.getInstance(owner.getActivity().getApplicationContext()).inject(presenter);
        }

        public void invoke(AccountLoginInfo info) {
            // execute(info) first writes the form into the presenter's request map, then runs the
            // shared login flow.
            presenter.execute(info);
        }

        public void onPause() {
            // Pausing only unsubscribes; the presenter stays in the field, and only onDestroy ends
            // it.
            presenter.unSubscribe();
        }

        public void onDestroy() {
            presenter.onDestroy();
        }
    }

    public static class Mobile {
        public AbsMobilePresenter presenter;

        public Mobile(ViewControllerOwner<BizApiResponse<User>> owner) {
            presenter = LoginPresenterFactory.produceMobilePresenter(owner);
            // Same injection as the account wrapper, done for the mobile presenter.
            InjectManager.getInstance(owner.getActivity().getApplicationContext()).inject(presenter);
        }

        public void invoke(MobileLoginInfo info) {
            presenter.execute(info);
        }

        public void onPause() {
            presenter.unSubscribe();
        }

        public void onDestroy() {
            presenter.onDestroy();
        }
    }
}
