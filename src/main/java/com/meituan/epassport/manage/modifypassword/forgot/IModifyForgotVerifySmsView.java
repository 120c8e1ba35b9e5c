/*
 * View callbacks for the SMS verification step, which also takes on the customer-account lookup
 * callbacks of IFindCustomerAcctByAcctView.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;

public interface IModifyForgotVerifySmsView extends IView, IFindCustomerAcctByAcctView {

    void showBizInfo(BizInfoResult bizInfoResult);

    /**
     * Query, SMS sending and verification failures each have their own callback, so the view can
     * react to each stage.
     */
    void showQueryError(Throwable throwable);

    void showSendSmsError(Throwable throwable);

    void onSmsSent();

    void showVerifyError(Throwable throwable);

    void onVerifySuccess();
}
