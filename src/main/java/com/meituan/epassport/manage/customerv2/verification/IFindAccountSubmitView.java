/*
 * Callback through which a view receives the Throwable of a failed submission.
 */
package com.meituan.epassport.manage.customerv2.verification;

public interface IFindAccountSubmitView {
    void showSubmitError(Throwable throwable);
}
