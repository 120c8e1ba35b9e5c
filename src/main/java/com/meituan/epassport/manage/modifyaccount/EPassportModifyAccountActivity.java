/*
 * Hosts the account-rename screen by hiding the title bar, inflating a shared container layout and
 * placing a new EPassportModifyAccountFragment in it, so all of the screen's logic lives in that
 * fragment.
 */
package com.meituan.epassport.manage.modifyaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportModifyAccountActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4269451)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4269451);
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, because Android rejects them
        // once content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        Fragment fragment = EPassportModifyAccountFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitNowAllowingStateLoss();
    }
}
