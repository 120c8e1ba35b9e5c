/*
 * Holds the tip text and button list of a confirm dialog as a Gson-mapped, Serializable bean. The
 * list getter offers the call to the PatchProxy hot-fix hook before it runs its own body.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * 确认弹框信息，包含提示文案和按钮
 */
@JsonBean
public class ConfirmDialog implements Serializable {

    /**
     * Passed to every PatchProxy check in this class, so a patch registered here can take over
     * getButtons.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 5804719054171992200L;
    public String tip;
    public List<ConfirmButton> buttons;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @SuppressWarnings("unchecked")
    public List<ConfirmButton> getButtons() {
        // 热修复补丁分发
        Object[] args = new Object[0];
        // If PatchProxy reports a patch for this method, the dispatched value is cast and returned
        // in place of the field.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "846be0c35e2036a7d958e35339266c8e",
                4611686018427387904L)) {
            return (List<ConfirmButton>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "846be0c35e2036a7d958e35339266c8e");
        }
        CollectionUtils.a(buttons);
        // The field reference itself is returned, so callers share the stored list rather than a
        // copy.
        return buttons;
    }

    public void setButtons(List<ConfirmButton> buttons) {
        this.buttons = buttons;
    }
}
