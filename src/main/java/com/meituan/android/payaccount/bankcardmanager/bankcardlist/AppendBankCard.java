/*
 * Serializable holder of a single isShow flag, set by the constructor or setShow and read by
 * isShow.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 描述: 加新卡
 */
@JsonBean
public class AppendBankCard implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1L;

    public boolean isShow = false;//加卡

    public AppendBankCard(boolean isShow) {
        // The boolean is boxed as a Byte (1 for true, 0 for false) for the patch dispatch. If a
        // patch takes the call, the constructor returns early and the field keeps its default
        // false.
        if (PatchProxy.isSupport(new Object[]{ new Byte(isShow ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "2a48b063c2aa80db5f38da65351d43d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ new Byte(isShow ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "2a48b063c2aa80db5f38da65351d43d8");
            return;
        }
        this.isShow = isShow;
    }


    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
