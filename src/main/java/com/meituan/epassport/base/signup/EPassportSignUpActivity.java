/*
 * Hosts the sign-up screen: a title-less activity whose container holds one
 * EPassportSignUpFragment, created on a fresh start and reused after the system recreates the
 * activity.
 */
package com.meituan.epassport.base.signup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportSignUpActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14968902)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14968902);
            return;
        }
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);

        // Only on a fresh start: after recreation the fragment manager has already restored the
        // fragment, and replacing it would discard the user's input.
        if (savedInstanceState == null) {
            EPassportSignUpFragment fragment =
                    EPassportSignUpFragment.newInstance("商家注册", "", true);
            // Commits synchronously, so the fragment is attached before onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                    .commitNowAllowingStateLoss();
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof EPassportSignUpFragment) {
            // The restored fragment keeps what the user entered but not its title, which is no
            // argument, so it gets it again.
            ((EPassportSignUpFragment) getSupportFragmentManager().findFragmentById(R.id.container)).setTitle("商家注册");
        }
    }
}
