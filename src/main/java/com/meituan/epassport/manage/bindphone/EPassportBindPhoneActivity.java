/*
 * Hosts the bind-phone flow in an activity without a title bar. It picks the rebind fragment or
 * the first-bind fragment from the "current_account_already_binded" intent extra and places it in
 * the container view.
 */
package com.meituan.epassport.manage.bindphone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportBindPhoneActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5825907)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5825907);
            return;
        }
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so the first-bind fragment is shown.
        boolean currentAccountAlreadyBinded = getIntent()
                .getBooleanExtra("current_account_already_binded", false);
        BaseFragment fragment;

        if (currentAccountAlreadyBinded) {
            fragment = EPassportReBindPhoneFragment.newInstance();
        } else {
            fragment = EPassportBindPhoneFragment.newInstance();
        }

        // The no-title feature has to be requested before setContentView, so this call comes ahead
        // of the layout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);

        // replace removes any fragment already in the container. commitNow applies the change at
        // once, and allowing state loss avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commitNowAllowingStateLoss();
    }
}
