/*
 * Shows a fixed error layout whose single button closes the activity. onCreate inflates
 * activity_outside_link_error and wires outside_link_error_button to the static handleClick.
 * handleClick calls closeOnClick, which finishes the activity unless PatchProxy takes over the
 * call.
 */
package com.meituan.banma.paotui.outsidelink;

import android.os.Bundle;
import android.view.View;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutsideLinkErrorActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect2, 8822456)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect2, 8822456);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_outside_link_error);
        // The lambda goes through the static handleClick, so each click reaches closeOnClick,
        // where the PatchProxy check applies before finish.
        findViewById(R.id.outside_link_error_button).setOnClickListener(view -> handleClick(this, view));
    }

    private void closeOnClick(View view) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect2, 2346932)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect2, 2346932);
        } else {
            finish();
        }
    }

    /**
     * Static bridge taking the activity explicitly; it does nothing but forward to the private
     * closeOnClick.
     */
    public static void handleClick(OutsideLinkErrorActivity outsideLinkErrorActivity, View view) {
        outsideLinkErrorActivity.closeOnClick(view);
    }
}
