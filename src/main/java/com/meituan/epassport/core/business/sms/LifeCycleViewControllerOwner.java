/*
 * Owner of an SMS controller that also receives stop and destroy calls from its host.
 */
package com.meituan.epassport.core.business.sms;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;

public interface LifeCycleViewControllerOwner extends ViewControllerOwner<SendSmsResult> {
    void onStop();

    void onDestroy();
}
