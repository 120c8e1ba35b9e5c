/*
 * Abstract base for the share actions. It keeps the Context given at construction so that each
 * subclass's share method can show messages and start activities through it.
 */
package com.sankuai.android.share.action;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.IShareBase;

public abstract class ShareBase implements IShareBase {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the constructor only when the redirect does not take the call, and read by every
     * subclass in share.
     */
    public Context context;

    public ShareBase(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a97fd745c85e7c25c662190d3df4533e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "a97fd745c85e7c25c662190d3df4533e");
        } else {
            this.context = context;
        }
    }
}
