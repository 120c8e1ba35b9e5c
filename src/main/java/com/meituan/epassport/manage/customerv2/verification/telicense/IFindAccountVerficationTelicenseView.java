/*
 * Callbacks the presenter uses for lookup errors and license fetch results, besides the inherited
 * loading and submit-error methods.
 */
package com.meituan.epassport.manage.customerv2.verification.telicense;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customerv2.verification.IFindAccountSubmitView;

public interface IFindAccountVerficationTelicenseView extends IView, IFindAccountSubmitView {

    void onFindVerifyError(Throwable error);

    void onLicenseFetched();

    void onLicenseFetchError(Throwable error);
}
