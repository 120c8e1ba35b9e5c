/*
 * Holds three texts, named message, confirm and cancel, each null until set or filled from data;
 * nothing here shows or checks them.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class QuitDialogData implements Serializable {

    /**
     * Fixed so that serialized copies stay readable while these fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String message;
    private String confirm;
    private String cancel;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }
}
