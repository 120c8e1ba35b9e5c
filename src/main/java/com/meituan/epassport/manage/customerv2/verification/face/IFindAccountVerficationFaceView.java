/*
 * View contract combining the base view, the submit-result callbacks of IFindAccountSubmitView,
 * and a showError hook for failures.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customerv2.verification.IFindAccountSubmitView;

public interface IFindAccountVerficationFaceView extends IView,IFindAccountSubmitView {
    void showError(Throwable error);

}
