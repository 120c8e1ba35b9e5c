/*
 * Requests of one verification step: a lookup, a license fetch by sequence, and the final
 * submission.
 */
package com.meituan.epassport.manage.customerv2.verification.telicense;

public interface IFindAccountVerficationTelicensePresenter {

    void loadLicense(String sequence);

    void findVerify(String accountId, String findCategory);

    void submitVerification(String accountId, String findCategory, String sequence);
}
