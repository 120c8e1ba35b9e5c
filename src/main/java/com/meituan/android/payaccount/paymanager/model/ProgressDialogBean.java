/*
 * Describes a progress dialog: a message, whether it can be cancelled, and a
 * PayBaseActivity.ProcessType. The constructor sets defaults. Only processType has a setter;
 * message and cancelable are changed through their public fields.
 */
package com.meituan.android.payaccount.paymanager.model;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressDialogBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean cancelable;
    public String message;
    public PayBaseActivity.ProcessType processType;

    public ProgressDialogBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProgressDialogBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0fe7aefbf8a0dedd27b1bc58eca94b11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0fe7aefbf8a0dedd27b1bc58eca94b11");
            return;
        }
        // Cancelable defaults to true, the opposite of PayDialogBean, and processType to DEFAULT;
        // message is left null.
        this.cancelable = true;
        this.processType = PayBaseActivity.ProcessType.DEFAULT;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public PayBaseActivity.ProcessType getProcessType() {
        return this.processType;
    }

    /**
     * Stores the value as given; null is not replaced by DEFAULT.
     */
    public void setProcessType(PayBaseActivity.ProcessType processType) {
        this.processType = processType;
    }

    public String getMessage() {
        return this.message;
    }
}
