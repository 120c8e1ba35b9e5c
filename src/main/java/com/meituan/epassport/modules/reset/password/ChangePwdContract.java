/*
 * Declares the two callbacks ChangePwdPresenter uses to report a password-change outcome back to
 * its screen.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;

public interface ChangePwdContract {
    interface View extends BaseView {

        void changeSuccess();

        void changeFailed(BizApiResponse<IntResult> result);
    }
}
