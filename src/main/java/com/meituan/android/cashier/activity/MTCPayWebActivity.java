/*
 * Supplies the pay web fragment to the generic web view activity. The fragment is built from the
 * arguments bundle that handleIntent produces from the launching intent.
 */
package com.meituan.android.cashier.activity;

import android.support.v4.app.Fragment;

import com.meituan.android.cashier.fragment.MTCPayWebFragment;
import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCPayWebActivity extends WebViewActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PayBaseWebViewWithTitansFragment getFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Fragment.instantiate creates the fragment from its class name by reflection and sets the
        // handleIntent bundle as its arguments. A registered patch returns its own fragment
        // instead.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab81dd2d4709f1323f29252f4b4ba585", 4611686018427387904L) ? (PayBaseWebViewWithTitansFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab81dd2d4709f1323f29252f4b4ba585") : (MTCPayWebFragment) Fragment.instantiate(this, MTCPayWebFragment.class.getName(), handleIntent());
    }
}
