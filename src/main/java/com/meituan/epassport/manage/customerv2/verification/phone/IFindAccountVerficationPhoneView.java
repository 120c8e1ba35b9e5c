/*
 * Adds callbacks for the SMS code request to the shared view and submit contracts; the fragment
 * starts its countdown only in onSendCodeSuccess.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customerv2.verification.IFindAccountSubmitView;

public interface IFindAccountVerficationPhoneView extends IView, IFindAccountSubmitView {

    void onSendCodeSuccess();

    void onSendCodeError(Throwable throwable);
}
