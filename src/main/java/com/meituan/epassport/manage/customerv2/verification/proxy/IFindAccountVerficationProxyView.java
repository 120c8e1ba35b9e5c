/*
 * Callbacks through which the presenter reports upload and SMS-code results. It delivers them on
 * the Android main thread, on top of IView and the submit callbacks from IFindAccountSubmitView.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.customerv2.verification.IFindAccountSubmitView;

public interface IFindAccountVerficationProxyView extends IView, IFindAccountSubmitView {
    /**
     * fileInfo has the same type that submitVerifyInfo takes for the license and change-book
     * files.
     */
    void onUploadSuccess(ImageUploadView view, UploadFileInfo.FileInfo fileInfo);

    void onUploadFailure(ImageUploadView view, Throwable error);

    void onSendSmsCodeFailure(Throwable t);

    void onSendSmsCodeSuccess();
}
