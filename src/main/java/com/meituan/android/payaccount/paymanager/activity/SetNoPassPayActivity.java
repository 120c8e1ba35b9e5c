/*
 * Hosts the no-password-pay setup screen as one content fragment built from launch extras: the
 * serialized identify response under EXTRA_DATA and a sceneForTransmission string.
 * instantiateContentFragment reads both extras, keeps the response in mData and passes both to
 * SetNoPassPayFragment.newInstance. The activity finishes when ExceptionUtils flags a newly
 * delivered intent, and it forwards every activity result to all fragments the manager holds. Each
 * method first offers its call to PatchProxy and returns early if a redirect takes it.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.bean.WalletNoPswPayIdentifyResponse;
import com.meituan.android.payaccount.paymanager.fragment.SetNoPassPayFragment;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetNoPassPayActivity extends PayBaseFragmentActivity {
    /**
     * Intent extra key under which callers put the WalletNoPswPayIdentifyResponse. It is read with
     * getSerializableExtra, so the value must be Serializable.
     */
    public final static String EXTRA_DATA = "data";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in instantiateContentFragment from the launch intent, and null if that extra was not
     * supplied.
     */
    public WalletNoPswPayIdentifyResponse mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e5129890d2fbdd1d87bc24bf4edd0195", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e5129890d2fbdd1d87bc24bf4edd0195");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public PayBaseFragment instantiateContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98bbc62e058ca6889a6bdd97f6c796fa", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98bbc62e058ca6889a6bdd97f6c796fa");
        }
        getSupportActionBar().setTitle(getString(R.string.payaccount_title_activity_set_no_pass_pay));
        // Either extra may be missing, and a null value is passed to the fragment as is.
        mData = (WalletNoPswPayIdentifyResponse) getIntent().getSerializableExtra(EXTRA_DATA);
        String sceneForTransmission = getIntent().getStringExtra("sceneForTransmission");
        return SetNoPassPayFragment.newInstance(mData,sceneForTransmission);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "11c48254790b5313c37a444ed956ab88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "11c48254790b5313c37a444ed956ab88");
            return;
        }
        super.onNewIntent(intent);
        // A new intent delivered to this existing instance can ask it to close;
        // ExceptionUtils.shouldFinish decides from that intent alone.
        if (ExceptionUtils.shouldFinish(intent)) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "f8698f96cd9ee4fc636ab9761140d555", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "f8698f96cd9ee4fc636ab9761140d555");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the super call and gives each fragment the same request code, result code and
        // data unchanged, so the content fragment receives results for requests started through
        // this activity.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
