/*
 * Contract for changing the login: the view is told of success or of a failed response, and the
 * presenter takes the new account and the pause signal.
 */
package com.meituan.epassport.modules.reset.account;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;

public interface ChangeAccountContract {

    interface View extends BaseView {
        void changeSuccess();

        void changeFailed(BizApiResponse<IntResult> error);
    }

    interface Presenter {
        void changeAccount(String newAccount);

        void onPause();
    }
}
