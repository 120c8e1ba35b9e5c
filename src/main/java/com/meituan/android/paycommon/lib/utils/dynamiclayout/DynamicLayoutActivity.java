/*
 * Hosts a DynamicLayoutFragment full screen, taking its path and mpt arguments from query
 * parameters of the launching intent's data URI. With no data URI, or with a parameter absent, the
 * fragment receives null for that value.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;

public class DynamicLayoutActivity extends PayBaseActivity {
    public static final String KEY_PATH = "path";
    public static final String KEY_MPT = "mpt";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch redirect is installed and claims this method, PatchProxy runs it instead
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3d17a48a5485fcdd92d542d0e060be5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3d17a48a5485fcdd92d542d0e060be5e");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycommon__dynamic_layout_activity);
        // getSupportActionBar returns null when the theme supplies no action bar, so the hide call
        // is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        String path = null;
        String mpt = null;
        Uri uri = null;
        if (null != intent.getData()) {
            uri = Uri.parse(getIntent().getData().toString());
        }

        if (null != uri) {
            path = uri.getQueryParameter(KEY_PATH);
            if (!TextUtils.isEmpty(path)) {
                try {
                    // getQueryParameter has already decoded the value once, so this second pass
                    // unwraps double encoding: a raw %252F arrives here as %2F and becomes /.
                    // URLDecoder also turns + into a space.
                    path = URLDecoder.decode(path);
                } catch (IllegalArgumentException e) {
                    // Not a further encoded layer; keep the value decoded once.
                }
            }
            mpt = uri.getQueryParameter(KEY_MPT);
            if (!TextUtils.isEmpty(mpt)) {
                try {
                    mpt = URLDecoder.decode(mpt);
                } catch (IllegalArgumentException e) {
                    // Not a further encoded layer; keep the value decoded once.
                }
            }
        }
        DynamicLayoutFragment fragment = DynamicLayoutFragment.newInstance(path, mpt);
        // commitAllowingStateLoss lets the replace run even after the activity state has been
        // saved, at the cost of the transaction not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }
}
