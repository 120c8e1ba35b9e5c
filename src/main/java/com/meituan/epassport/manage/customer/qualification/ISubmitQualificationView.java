/*
 * Callbacks the presenter makes when an upload or a licence recognition finishes, each carrying
 * either its result or the Throwable that ended the request; the upload callbacks also name the
 * image view concerned.
 */
package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

public interface ISubmitQualificationView extends ISubmitView {
    void onRecognizeLicenseSuccess(RecognizeLicenseInfo recognizeLicenseInfo);

    void onUploadSuccess(ImageUploadView imageUploadView, UploadFileInfo.FileInfo fileInfo);

    void onUploadFailed(ImageUploadView imageUploadView, Throwable throwable);

    void onRecognizeLicenseFailed(Throwable throwable);
}
