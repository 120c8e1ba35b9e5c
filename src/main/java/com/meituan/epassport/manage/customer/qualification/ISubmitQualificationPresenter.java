/*
 * Contract for the qualification screen's presenter: upload an image file for one image slot, ask
 * the server to recognise a licence found at a URL, and submit the customer's details together
 * with the files uploaded earlier.
 */
package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.base.IBasePresenter;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

import java.io.File;

public interface ISubmitQualificationPresenter extends IBasePresenter {
    /**
     * Results come back to the view with this same ImageUploadView, so a screen with several image
     * slots can tell which upload finished.
     */
    void uploadFile2(ImageUploadView volumePhoto, File file);

    void recognizeLicense2(String accountId, String licenseUrl);

    /**
     * The FileInfo arguments are the values earlier uploads produced; in the shown implementation
     * customerType decides whether idBack or licence is required.
     */
    void submitInfo(String accountId,
                    String requestCode,
                    String responseCode,
                    CustomerTo customerTO,
                    int customerType,
                    String password,
                    UploadFileInfo.FileInfo changeBook,
                    UploadFileInfo.FileInfo bankInfo,
                    UploadFileInfo.FileInfo idFront,
                    UploadFileInfo.FileInfo idBack,
                    UploadFileInfo.FileInfo licence,
                    boolean resetPassword);
}
