/*
 * Shows a toast from an intent extra and closes at once: onCreate reads the string under TEXT,
 * passes it to ToastUtil.showToast as a short toast, then calls finish.
 * ToastUtil.showResourceToast starts it with that extra.
 */
package com.sankuai.android.share;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.ToastUtil;

public class ToastActivity extends FragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TEXT = "text";

    public ToastActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cf8fc67549604aedc26bf645daf2a4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cf8fc67549604aedc26bf645daf2a4e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy.isSupport returns true, accessDispatch takes the call and the return skips
        // the body, super.onCreate included.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc45580b45e5a17b06cb41e509119383", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc45580b45e5a17b06cb41e509119383", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        String toast = getIntent().getStringExtra(TEXT);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.showToast(this, toast, true);
        }
        // Runs even when the extra is null or empty, so the activity never stays open.
        finish();
    }
}
