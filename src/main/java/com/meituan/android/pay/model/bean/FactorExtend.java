/*
 * Groups the dialog data that comes with a factor: a display window and a confirm window, each
 * mapped from its own JSON key by Gson. Either part is null when its key is absent. The whole
 * object stays Serializable, so both nested types must be as well.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

//弹框相关的扩展数据
@JsonBean
public class FactorExtend implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 6198058025587988901L;
    @SerializedName("display_window")
    public DisplayDialog displayDialog;//展示弹窗信息

    @SerializedName("confirm_window")
    public ConfirmDialog confirmDialog;//确认弹窗信息


    public DisplayDialog getDisplayDialog() {
        return displayDialog;
    }

    public void setDisplayDialog(DisplayDialog displayDialog) {
        this.displayDialog = displayDialog;
    }

    public ConfirmDialog getConfirmDialog() {
        return confirmDialog;
    }

    public void setConfirmDialog(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }
}
