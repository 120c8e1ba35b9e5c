/*
 * Pairs an Android Intent with the request code it is to be launched with, so both travel as one
 * value. The constructor stores them and the two getters read them back.
 */
package com.meituan.android.payaccount.paymanager.model;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IntentForResultBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Intent intent;
    public int requestCode;

    public IntentForResultBean(Intent intent, int requestCode) {
        Object[] objArr = new Object[]{intent, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect = IntentForResultBean.changeQuickRedirect;
        // If PatchProxy.isSupport accepts this call, PatchProxy.accessDispatch handles it and the
        // early return skips both assignments, so intent stays null and requestCode stays 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cb44488372010a8733bff5429bfb5f8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cb44488372010a8733bff5429bfb5f8e");
            return;
        }
        this.requestCode = requestCode;
        this.intent = intent;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public int getRequestCode() {
        return this.requestCode;
    }
}
