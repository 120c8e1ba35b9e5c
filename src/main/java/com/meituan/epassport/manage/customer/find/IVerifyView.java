/*
 * Callbacks through which the screen receives the request code, the Yoda outcome or a network
 * error.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.epassport.base.ui.IView;

public interface IVerifyView extends IView {
    void showRequestCode(String requestCode);

    void onYodaResult(String v);

    void onYodaError();

    void onRequestError(Throwable throwable);
}
