/*
 * Wraps the promotion's "others" block as a list of PromotionCamType entries under camIds. It
 * prints the list through the list's own toString, and no method inspects the entries.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PromotionCamTypeList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -4866906441898359904L;

    /**
     * Read from a key named camIds under Gson's default naming; it stays null when the key is
     * absent, so null-check it before iterating.
     */
    public List<PromotionCamType> camIds;

    public List<PromotionCamType> getCamIds() {
        return camIds;
    }

    public void setCamIds(List<PromotionCamType> camIds) {
        this.camIds = camIds;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a4e0a129bd36261615c19f0dc1fec94",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a4e0a129bd36261615c19f0dc1fec94");
        }
        return "PromotionCamTypeList{" + "camIds=" + camIds + '}';
    }
}
