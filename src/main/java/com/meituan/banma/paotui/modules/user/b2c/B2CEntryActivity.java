/*
 * Entry screen that asks the user to log in through the passport UserCenter and hands off to
 * SwitchingActivity when the ViewModel's logout event reaches it. onCreate wires the close and
 * login buttons, obtains a B2CViewModel, observes its four events and only then starts its login
 * subscription; the ViewModel binds the logged-in account and reports back through those events.
 * The loading event drives a single ProgressDialog, the error message becomes a toast and the
 * alert event opens a dialog offering to log in again. Every method except hasToolbar first checks
 * PatchProxy and, when a redirect is reported, dispatches to it and skips its own body.
 */
package com.meituan.banma.paotui.modules.user.b2c;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.login.PassportConfigManager;
import com.meituan.banma.paotui.modules.user.sw.SwitchingActivity;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class B2CEntryActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first showLoading call and reused afterwards, so repeated loading events
     * never stack dialogs.
     */
    public ProgressDialog loadingDialog;
    /**
     * Obtained through ViewModelProviders in onCreate, so the same instance is returned while this
     * activity's ViewModel store lives, including across configuration changes.
     */
    public B2CViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = new Object[]{savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12634167)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12634167);
            return;
        }
        super.onCreate(savedInstanceState);
        setCanShowCommentGuide(false);
        setContentView(R.layout.legworkb_activity_b2c_entry);
        // Closing behaves exactly like the back key, via onBackPressed.
        findViewById(com.meituan.metrics.R.id.btn_close).setOnClickListener(this::onCloseClick);
        // The passport UI configuration is applied before the login button gets its listener, so
        // it is in place before any login can start.
        PassportConfigManager.applyUiConfig();
        findViewById(R.id.passport_login_button).setOnClickListener(this::onLoginClick);
        // The AndroidViewModelFactory is needed because B2CViewModel's only constructor takes the
        // Application.
        this.viewModel = ViewModelProviders.of(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(B2CViewModel.class);
        // Observers are attached before subscribeLoginEvents, so any event the login subscription
        // leads to already has a receiver here.
        observeViewModel(this.viewModel);
        this.viewModel.subscribeLoginEvents();
    }

    private void onCloseClick(View v) {
        Object[] objArr = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7119602)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7119602);
            return;
        }
        onBackPressed();
    }

    private void onLoginClick(View v) {
        Object[] objArr = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2280933)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2280933);
            return;
        }
        // The login result is not read here; it arrives in B2CViewModel through the UserCenter
        // login event stream.
        UserCenter.getInstance(this).startLoginActivity(this);
        // The click is logged under this page's identifier c_xhu3ikzz, the same one onResume
        // records.
        Stats.logBanmaEvent(this, "b_jwn05rtz", "c_xhu3ikzz", Stats.buildCommonParams(null));
    }

    @Override
    public void onResume() {
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 841803)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 841803);
            return;
        }
        // Recorded on every resume, before super.onResume runs.
        Stats.logEventWithParams(this, "c_xhu3ikzz", Stats.buildCommonParams(null));
        super.onResume();
    }

    public static Intent newIntent(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13840501)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13840501);
        }
        // Explicit intent for this activity with no extras attached.
        return new Intent(context, B2CEntryActivity.class);
    }

    private void observeViewModel(B2CViewModel viewModel) {
        Object[] objArr = new Object[]{viewModel};
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6026344)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6026344);
            return;
        }
        // Each observer is tied to this activity's lifecycle, so LiveData stops calling it once
        // the activity is destroyed.
        viewModel.getLogoutEvent().observe(this, this::onSwitchRequested);
        viewModel.getLoadingEvent().observe(this, this::showLoading);
        viewModel.getErrorMessage().observe(this, B2CEntryActivity::showToast);
        // alertEvent is read as a field rather than through a getter; the ViewModel constructor
        // creates it.
        viewModel.alertEvent.observe(this, this::showReloginDialog);
    }

    private void onSwitchRequested(Void v) {
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 10717977)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 10717977);
            return;
        }
        // SwitchingActivity gets the arguments 2 and true; two statistics calls below then share
        // one new object as their first argument.
        HijackActivityApi.startActivity(this, SwitchingActivity.createIntent(this, 2, true));
        Object tag = new Object();
        Statistics.e(AppUtil.a(tag), "c_xeq568qa");
        Stats.logEventWithParams(tag, "c_xeq568qa", (Map) Stats.buildCommonParams(null));
        // Finishing after the new screen starts keeps back navigation from returning to this entry
        // screen.
        finish();
    }

    private void showLoading(Boolean isLoading) {
        Object[] objArr = new Object[]{isLoading};
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13010846)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13010846);
            return;
        }
        // Built once, non-cancelable and indeterminate, so the back key cannot dismiss it while a
        // bind request runs.
        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog(this);
            this.loadingDialog.setMessage("正在加载...");
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.setIndeterminate(true);
        }
        // null counts as false. Example: events true, true, false show the dialog once and then
        // dismiss it; a false while nothing is showing does nothing.
        if (isLoading == null || !isLoading.booleanValue()) {
            if (this.loadingDialog.isShowing()) {
                DialogUtil.dismissDialog(this.loadingDialog);
            }
        } else if (!this.loadingDialog.isShowing()) {
            DialogUtil.showDialog(this.loadingDialog);
        }
    }

    /**
     * Static because it uses no activity state; observeViewModel refers to it as
     * B2CEntryActivity::showToast.
     */
    private static void showToast(String message) {
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, 8463712)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 8463712);
        } else {
            ToastUtil.show(message, true);
        }
    }

    private void showReloginDialog(String message) {
        Object[] objArr = new Object[]{message};
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14074055)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14074055);
            return;
        }
        // The positive button logs in again through onReloginClick; the negative one only
        // dismisses, through the static dismissDialog.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("重新登录", this::onReloginClick).setNegativeButton("取消", B2CEntryActivity::dismissDialog).create();
        DialogUtil.showDialog(dialog);
        // Both statistics calls take the dialog as their first argument and the identifier
        // c_883ih1p1, which both button handlers also log under.
        Statistics.e(AppUtil.a(dialog), "c_883ih1p1");
        Stats.logEventWithParams((Object) dialog, "c_883ih1p1", (Map) Stats.buildCommonParams(null));
    }

    private void onReloginClick(DialogInterface dialog, int which) {
        Object[] objArr = new Object[]{dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2962624)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2962624);
            return;
        }
        // The login screen is requested before the dialog is dismissed; a later successful login
        // again reaches the ViewModel's bindAccount through its subscription.
        UserCenter.getInstance(this).startLoginActivity(this);
        DialogUtil.dismissDialog((Dialog) dialog);
        Stats.logBanmaEvent(dialog, "b_p4vjlocr", "c_883ih1p1", Stats.buildCommonParams(null));
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        Object[] objArr = new Object[]{dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = B2CEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 671965)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 671965);
            return;
        }
        // The cast holds because the DialogInterface handed to a button listener is the
        // AlertDialog built in showReloginDialog.
        DialogUtil.dismissDialog((Dialog) dialog);
        Stats.logBanmaEvent(dialog, "b_9wey3l42", "c_883ih1p1", Stats.buildCommonParams(null));
    }

    @Override
    public boolean hasToolbar() {
        // Returning false tells BaseActivity this screen has no toolbar; closing goes through
        // btn_close instead.
        return false;
    }
}
