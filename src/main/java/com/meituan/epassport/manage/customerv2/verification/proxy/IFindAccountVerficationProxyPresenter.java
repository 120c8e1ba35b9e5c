/*
 * Declares what the find-account verification screen can ask of its presenter, on top of the
 * IBasePresenter lifecycle. It can upload a file for a given ImageUploadView, send an SMS code to
 * a mobile number, or submit the collected identity details together with two uploaded file
 * records.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import com.meituan.epassport.base.IBasePresenter;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

import java.io.File;

public interface IFindAccountVerficationProxyPresenter extends IBasePresenter {

    /**
     * The requester is passed back in the upload callbacks so the caller can tell which upload
     * view finished.
     */
    void uploadFile(ImageUploadView requester, File file);

    void sendSmsCode(String accountId, String findCategory, int interCode, String mobile);

    void submitVerifyInfo(String accountId, String findCategory, String legalPersonName,
                          String legalPersonIdNumber, String agentName,
                          String agentIdNumber, int agentInterCode, String agentMobile, String smsCode,
                          UploadFileInfo.FileInfo licenseFileInfo, UploadFileInfo.FileInfo changeBookFileInfo);

}
