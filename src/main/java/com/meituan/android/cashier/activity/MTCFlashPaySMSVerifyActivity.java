/*
 * Shows the flash-pay SMS verification fragment in a window that has no action bar and a
 * translucent background. onCreate only styles the window. The content comes from the
 * instantiateContentFragment override, which the base fragment activity provides the hook for.
 */
package com.meituan.android.cashier.activity;

import android.os.Bundle;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.fragment.MTCFlashPaySMSVerifyFragment;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCFlashPaySMSVerifyActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this method, it replaces the whole body, including the
        // super.onCreate call. The window would then keep its default styling.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "935b01127baf1d2da1603db941b9b598", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "935b01127baf1d2da1603db941b9b598");
            return;
        }
        super.onCreate(bundle);
        // The window changes come after super.onCreate so they act on the window the base activity
        // has set up. The background is set to the translucent cashier colour resource.
        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.cashier__translucent);
    }

    @Override
    public PayBaseFragment instantiateContentFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unless a patch supplies a fragment, a new fragment is returned with no arguments.
        // Nothing from the intent is passed on, unlike the password verification activity.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18a55faa197cf2011d5e0cbf323b7313", 4611686018427387904L) ? (PayBaseFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18a55faa197cf2011d5e0cbf323b7313") : new MTCFlashPaySMSVerifyFragment();
    }
}
