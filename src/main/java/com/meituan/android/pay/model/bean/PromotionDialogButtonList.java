/*
 * Dialog button block of a promotion: a raw haveButton flag, read as a boolean through
 * isHaveButton, and a list of PromotionDialogButtonDetail entries from the "detail" key. The flag
 * and the list are independent fields, so a flag that matches does not prove the list is non-null
 * or non-empty. Check both before building buttons.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.utils.PromotionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PromotionDialogButtonList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 3384764717392850852L;

    public String haveButton;

    /**
     * The JSON key is "detail", not buttonList.
     */
    @SerializedName("detail")
    public List<PromotionDialogButtonDetail> buttonList;

    public boolean isHaveButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdf71b67c4b825e9171d5e5afc3161d1",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdf71b67c4b825e9171d5e5afc3161d1");
        }
        // Uses the same isLowerCaseMatch test against "yes" as the discount and ad flags, but
        // Promotion.shouldDisplay does not consult this flag.
        return PromotionUtils.isLowerCaseMatch(haveButton, "yes");
    }

    public void setHaveButton(String haveButton) {
        this.haveButton = haveButton;
    }

    public List<PromotionDialogButtonDetail> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<PromotionDialogButtonDetail> buttonList) {
        this.buttonList = buttonList;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eebdfc0623fe932d535d317f98933763",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eebdfc0623fe932d535d317f98933763");
        }
        return "PromotionDialogButtonList{" + "haveButton=" + haveButton + ", buttonList=" + buttonList + '}';
    }
}
