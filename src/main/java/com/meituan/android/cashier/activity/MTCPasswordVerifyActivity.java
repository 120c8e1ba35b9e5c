/*
 * Shows the password verification fragment in a translucent window without an action bar, in the
 * same way as the flash-pay SMS screen. The only difference is that one optional intent extra is
 * forwarded. onCreate styles the window, and instantiateContentFragment builds the fragment and
 * copies the extra into its arguments.
 */
package com.meituan.android.cashier.activity;

import android.os.Bundle;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.fragment.MTCPasswordVerifyFragment;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCPasswordVerifyActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EXTRA_CID = "cid";
    public static final String EXTRA_PWD_CONFIG = "passwordconfiguration";
    public static final String EXTRA_TITLE = "title";

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a9939f50990e66305b5f4b94a18ff02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a9939f50990e66305b5f4b94a18ff02");
            return;
        }
        super.onCreate(bundle);
        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.cashier__translucent);
    }

    @Override
    public PayBaseFragment instantiateContentFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is present, its fragment is returned as is, so the extra is not forwarded.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba70b5544cc7d18056fdb9e8cc137164", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba70b5544cc7d18056fdb9e8cc137164");
        }
        MTCPasswordVerifyFragment mTCPasswordVerifyFragment = new MTCPasswordVerifyFragment();
        // The extra is copied only when the intent exists and holds a non-null value under
        // failTooManyTimesToGoToPSW. Otherwise setArguments is never called, and the fragment gets
        // no arguments bundle at all.
        if (!(getIntent() == null || getIntent().getSerializableExtra("failTooManyTimesToGoToPSW") == null)) {
            Bundle bundle = new Bundle();
            // The value is read from the intent a second time and stored under the same key. Its
            // serializable object is kept as it is rather than converted.
            bundle.putSerializable("failTooManyTimesToGoToPSW", getIntent().getSerializableExtra("failTooManyTimesToGoToPSW"));
            mTCPasswordVerifyFragment.setArguments(bundle);
        }
        return mTCPasswordVerifyFragment;
    }
}
