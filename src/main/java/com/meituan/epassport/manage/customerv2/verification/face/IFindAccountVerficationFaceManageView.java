/*
 * View contract that adds popStep so the presenter can leave this step.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import com.meituan.epassport.base.ui.IView;

public interface IFindAccountVerficationFaceManageView extends IView {
    void popStep();
}
