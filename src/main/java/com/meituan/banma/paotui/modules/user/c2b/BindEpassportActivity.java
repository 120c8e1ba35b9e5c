/*
 * Runs a screen for binding an e-passport account: it shows a layout, gets a
 * BindEpassportViewModel and reacts to three events from it. A success event closes the screen
 * with an OK result, a message event shows a toast, and a loading event shows or hides a progress
 * dialog. The caller's fromType extra is kept and logged each time the screen resumes. Each method
 * first asks PatchProxy whether its numeric id is redirected through changeQuickRedirect, and if
 * so hands the call over and skips its own body.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class BindEpassportActivity extends BaseActivity {
    /**
     * Static, so one value is shared by all instances and passed to PatchProxy by every method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false and becomes true only in onBindSucceeded.
     */
    public boolean bindSucceeded;
    /**
     * 4 is kept whenever the intent carries no "fromType" extra.
     */
    public int fromType;
    public ViewGroup rootView;
    public BindEpassportViewModel viewModel;

    public BindEpassportActivity() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4365758)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4365758);
            // Returning here skips the field setup below, so fromType would stay 0 instead of 4.
            return;
        }
        this.bindSucceeded = false;
        this.fromType = 4;
    }

    /** Opens the binding screen; fromType tells which page sent the user (read in onCreate). */
    public static Intent createIntent(Context context, int fromType) {
        return new Intent(context, BindEpassportActivity.class).putExtra("fromType", fromType);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11573929)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11573929);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.legworkb_activity_bind_epassport);
        this.rootView = (ViewGroup) findViewById(R.id.legworkb_epassport_container_root);
        // The AndroidViewModelFactory is given the Application, so the view model can be built
        // with it; the provider returns one instance per activity across configuration changes.
        this.viewModel = ViewModelProviders.of(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(BindEpassportViewModel.class);
        // Each observer sends one view-model event to its handler below.
        this.viewModel.bindSucceededEvent.observe(this, value -> onBindSucceeded(value));
        this.viewModel.toastEvent.observe(this, message -> showToast(message));
        this.viewModel.loadingEvent.observe(this, loading -> showLoading(loading));
        // Read on every creation, so a recreated activity takes the same value from its intent.
        this.fromType = getIntent().getIntExtra("fromType", 4);
    }

    private void onBindSucceeded(Void ignored) {
        Object[] objArr = {ignored};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8893362)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8893362);
        } else {
            // Records the success and closes the screen with an OK result for the page that opened it.
            this.bindSucceeded = true;
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showToast(String message) {
        Object[] objArr = {message};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10482953)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10482953);
        } else {
            ToastUtil.show(this, message, true);
        }
    }

    private void showLoading(Boolean bool) {
        Object[] objArr = {bool};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1111631)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1111631);
        } else if (bool == null || !bool.booleanValue()) {
            dismissProgressDialog();
        } else {
            showProgressDialog("正在加载...");
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14663454)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14663454);
            return;
        }
        // Logged on every resume, including returns from other screens, so one visit can log
        // several times.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("oneclick_order_frompage", Integer.valueOf(this.fromType));
        Stats.logEventWithParams(this, "c_4c3qkd31", hashMap);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12927576)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12927576);
        } else {
            super.onDestroy();
        }
    }

    @Override
    public String getToolbarTitle() {
        Object[] objArr = new Object[0];
        // Falls back to the string resource unless the call is redirected.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8403161) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8403161) : getString(R.string.legworkb_bind_epassport_account);
    }
}
