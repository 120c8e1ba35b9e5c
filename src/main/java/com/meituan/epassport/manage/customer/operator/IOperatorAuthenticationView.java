/*
 * Callbacks for the operator authentication screen: legal-person info, verification result,
 * separate load and verify errors, and the submit outcomes inherited from ISubmitView.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.qualification.ISubmitView;

public interface IOperatorAuthenticationView extends ISubmitView {
    void showLegalPerson(LegalPersonInfo info);

    void showVerifyResult(LegalPersonResultInfo info);

    void showLoadError(Throwable throwable);

    void showVerifyError(Throwable throwable);
}
