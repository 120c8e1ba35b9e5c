/*
 * Adds a certificate-check trigger and a certificate-name query to the inherited presenter
 * lifecycle calls.
 */
package com.meituan.epassport.base.thirdparty.nationcertificate;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportNationLoginPresenter extends IBasePresenter {

    void onCertificateCheck();

    String getCertificateName();
}
