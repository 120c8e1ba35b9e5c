/*
 * Callbacks the verification presenter drives: categories on success, the Throwable on failure,
 * plus loading calls inherited from IView.
 */
package com.meituan.epassport.manage.customerv2.verification;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;

public interface IFindAccountVerificationView extends IView {
    void showCategories(CategoryInfo info);

    void showError(Throwable throwable);
}
