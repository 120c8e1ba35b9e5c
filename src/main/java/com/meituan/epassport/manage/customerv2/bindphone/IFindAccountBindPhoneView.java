/*
 * Main-thread callbacks for the SMS-code request and the bind submission, plus a conflict notice
 * carrying the submitted map.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import com.meituan.epassport.base.ui.IView;

import java.util.Map;

public interface IFindAccountBindPhoneView extends IView {
    void onBindConflict(Map<String, Object> params, String message);

    void onSendSmsCodeFailed(Throwable throwable);

    void onSendSmsCodeSuccess();

    void onSubmitFailed(Throwable throwable);

    void onSubmitSuccess();
}
