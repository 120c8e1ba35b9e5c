/*
 * Shows the combined login and sign-up screen. On first creation the activity removes its title
 * bar, inflates a shared container layout and puts a new EPassportLoginOrSignUpFragment into it.
 * When PatchProxy reports a redirect for this method, the redirect runs instead and the rest is
 * skipped.
 */
package com.meituan.epassport.base.loginandsignup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportLoginOrSignUpActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10226658)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10226658);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because AppCompat rejects window feature requests once
        // content is installed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            EPassportLoginOrSignUpFragment fragment = EPassportLoginOrSignUpFragment.newInstance();
            // Commits synchronously and does not throw if the state has already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
        }
    }
}
