/*
 * Lists the requests the phone verification step can make: one to send an SMS code and two submit
 * forms. One form sends phone, code, name and ID number; the other sends only name and ID number.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

public interface IFindAccountVerficationPhonePresenter {

    /**
     * The fragment passes the account id from FindAccountViewModelManager as accountName, and
     * sends the calling code apart from the phone number.
     */
    void sendVerificationCode(String accountName,
                              String category,
                              int interCode,
                              String phone);

    void submitLegalPersonVerification(String accountName,
                                       String category,
                                       String authCode,
                                       int internationCode,
                                       String phone,
                                       String legalPersonName,
                                       String idNumber);

    void submitPersonalVerification(String accountName,
                                    String category,
                                    String legalPersonName,
                                    String legalPersonIdNumber);
}
