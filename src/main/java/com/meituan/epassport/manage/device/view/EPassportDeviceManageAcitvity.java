/*
 * Shows a title-less screen that holds one EPassportDeviceManageFragment inside a shared container
 * layout.
 */
package com.meituan.epassport.manage.device.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportDeviceManageAcitvity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6600263)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6600263);
            return;
        }
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because window features must be
        // requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // commitNowAllowingStateLoss runs the replace immediately, even after state has been
        // saved, so the fragment exists when onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, EPassportDeviceManageFragment.newInstance()).commitNowAllowingStateLoss();
    }
}
