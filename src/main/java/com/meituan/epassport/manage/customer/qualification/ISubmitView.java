/*
 * Outcome callbacks for a submission, added to the base view.
 */
package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.base.ui.IView;

public interface ISubmitView extends IView {
    void onSubmitSuccess();

    void onSubmitFailed(Throwable e);
}
