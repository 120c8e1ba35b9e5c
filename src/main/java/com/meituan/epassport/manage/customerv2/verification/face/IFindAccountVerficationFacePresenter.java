/*
 * Presenter contract for the face flow: a name and identity submission, plus face-result
 * submissions carrying task ids, page id and URL, optionally with liveness code and compare score.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

public interface IFindAccountVerficationFacePresenter {

    void submitVerification(String legalPerson, String identity);

    void submitFaceVerification(String taskId, String taskTokenId, String pageId, String url);

    void submitFaceVerificationDetails(String taskId, String taskTokenId, String pageId, String livenessCode, String url, String compareScore);

}
