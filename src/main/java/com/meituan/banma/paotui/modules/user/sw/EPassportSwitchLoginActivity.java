/*
 * Hosts the merchant login form for verifying again with a previously used account or mobile,
 * passed in through the extras that createIntent writes. onCreate shows a hint naming those
 * values, hands them and the check flag to an activity-scoped view model, and subscribes to its
 * four events. onStart then routes the form's login buttons to the view model's login. From there
 * the events drive the screen: loading toggles a progress dialog, a user finishes the screen with
 * RESULT_OK, a message becomes a toast, and a related-account pair opens a dialog asking to verify
 * again with the named account.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.InprivateUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.view.BizLoginFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportSwitchLoginActivity extends BaseActivity {
    /**
     * Passed to every PatchProxy check here; whenever PatchProxy.isSupport returns true, the
     * method hands its arguments to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * It outlives a configuration change, so when onCreate runs again it only overwrites the same
     * values.
     */
    public EPassportSwitchLoginViewModel viewModel;

    /**
     * Read from the key_check_account extra and false when that extra is absent; it also decides
     * the toolbar title.
     */
    public boolean checkAccount;
    public ViewGroup containerRoot;
    public TextView loginHint;
    /**
     * Created anew in each onCreate and put into the container with replace, so only this
     * instance's login buttons are wired in onStart.
     */
    public BizLoginFragment loginFragment;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 5749886)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 5749886);
            return;
        }
        super.onCreate(bundle);
        setCanShowCommentGuide(false);
        Statistics.o(AppUtil.a((Object) this));
        setContentView(R.layout.legworkb_activity_epassport_sw_login);
        this.containerRoot = (ViewGroup) findViewById(R.id.legworkb_epassport_container_root);
        this.loginHint = (TextView) findViewById(R.id.login_hint);
        // The container holds the merchant login form of the app's login screen; the SDK that
        // styles it is installed first, as that screen does.
        EPassportSDKProvider.getSdk();
        this.loginFragment = new BizLoginFragment();
        // commitNow runs the transaction before returning, so the form is attached before onStart
        // sets its listener.
        getSupportFragmentManager().beginTransaction().replace(R.id.legworkb_epassport_container_root, this.loginFragment).commitNow();
        // Either extra may be missing or null; createIntent always writes both keys, possibly with
        // null values.
        String account = getIntent().getStringExtra("key_account");
        String mobile = getIntent().getStringExtra("key_mobile");
        // The Android factory is needed because the view model's constructor takes the
        // Application, and the provider returns the same instance for this activity across
        // configuration changes.
        this.viewModel = ViewModelProviders.of(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(EPassportSwitchLoginViewModel.class);
        // A mobile of "0" counts as absent, like an empty one. For example, account "abc" with
        // mobile "0" takes the next branch, so the hint names only the account and the view model
        // gets only the account.
        if (TextUtils.isEmpty(account) && isEmptyOrZero(mobile)) {
            // When neither value is known no hint takes up space.
            this.loginHint.setVisibility(View.GONE);
        } else if (isEmptyOrZero(mobile)) {
            loginHint.setText("之前使用的账号是" + account + "，请使用该账号验证");
            loginHint.setVisibility(View.VISIBLE);
            viewModel.setAccount(account);
        } else if (TextUtils.isEmpty(account)) {
            // The mobile is masked only for display; the unmasked number goes to the view model,
            // which compares it after a mobile login.
            loginHint.setText("之前使用的手机号是" + InprivateUtil.maskPhoneNumber(mobile) + "，请使用该手机号验证");
            loginHint.setVisibility(View.VISIBLE);
            viewModel.setMobile(mobile);
        } else {
            // With both values known the view model gets both, but its login check then compares
            // the account alone, because a non-empty account takes precedence there.
            loginHint.setText("之前使用的账号是" + account + "，手机号是" + InprivateUtil.maskPhoneNumber(mobile) + "，请使用该账号信息验证");
            loginHint.setVisibility(View.VISIBLE);
            viewModel.setMobile(mobile);
            viewModel.setAccount(account);
        }
        this.checkAccount = getIntent().getBooleanExtra("key_check_account", false);
        // With the flag set, the toolbar shows a merchant verification title instead of the login
        // title from getToolbarTitle.
        if (this.checkAccount) {
            setToolbarTitle("美团商户验证");
        }
        // In login this flag decides whether a mismatched account is turned away through the
        // related-account event or accepted.
        this.viewModel.setCheckAccount(this.checkAccount);
        observeViewModel(this.viewModel);
    }

    /**
     * True for null, empty or the string "0". The mobile is always tested this way, so "0" behaves
     * as no mobile, while the account is only tested for emptiness.
     */
    private static boolean isEmptyOrZero(String value) {
        return PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 6282611) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 6282611)).booleanValue() : TextUtils.isEmpty(value) || "0".equals(value);
    }

    @Override
    public String getToolbarTitle() {
        // Login title used unless onCreate sets the verification title.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7704921) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7704921) : "美团商户登录";
    }

    @Override
    public void onStart() {
        super.onStart();
        // The form's pages exist once its view is made; their login buttons log in through the
        // view model.
        this.loginFragment.setLoginBtnClickListener(new EPassportSDK.LoginBtnClickListener() {
            @Override
            public void onAccountLoginClick(AccountLoginInfo info) {
                // Both overloads reach the same view-model method, which picks the SDK call by the
                // runtime type of info.
                viewModel.login(EPassportSwitchLoginActivity.this, info);
            }

            @Override
            public void onMobileLoginClick(MobileLoginInfo info) {
                viewModel.login(EPassportSwitchLoginActivity.this, info);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10456655)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10456655);
            return;
        }
        super.onDestroy();
    }

    /**
     * Each of the four events gets its own observer with this activity as lifecycle owner. Values
     * arrive only while the activity is started, and the observers are dropped when it is
     * destroyed, even though the view model lives on.
     */
    private void observeViewModel(EPassportSwitchLoginViewModel ePassportSwitchLoginViewModel) {
        if (PatchProxy.isSupport(new Object[]{ePassportSwitchLoginViewModel}, this, changeQuickRedirect, 16452879)) {
            PatchProxy.accessDispatch(new Object[]{ePassportSwitchLoginViewModel}, this, changeQuickRedirect, 16452879);
            return;
        }
        ePassportSwitchLoginViewModel.getLoadingEvent().observe(this, new EPassportSwitchLoginActivity$$Lambda$0(this));
        ePassportSwitchLoginViewModel.getUserEvent().observe(this, new EPassportSwitchLoginActivity$$Lambda$1(this));
        ePassportSwitchLoginViewModel.getMessageEvent().observe(this, new EPassportSwitchLoginActivity$$Lambda$2(this));
        ePassportSwitchLoginViewModel.getRelatedAccountEvent().observe(this, new EPassportSwitchLoginActivity$$Lambda$3(this));
    }

    /**
     * Only Boolean.TRUE shows the progress dialog; false and null both dismiss it.
     */
    private void showLoading(Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, 15177424)) {
            PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, 15177424);
        } else if (bool == null || !bool.booleanValue()) {
            dismissProgressDialog();
        } else {
            showProgressDialog("正在加载...");
        }
    }

    private void onLoginSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, 7305940)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, 7305940);
            return;
        }
        // RESULT_OK before finish lets a caller that started this screen for a result see that
        // verification succeeded; the view model has already saved the user before posting it.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void showToast(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 11188429)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 11188429);
            return;
        }
        ToastUtil.show(this, message, true);
    }

    /**
     * Builds the message from whichever parts of the pair are usable, then shows it with a single
     * reverify button whose click only dismisses the dialog, leaving the form open for another
     * try.
     */
    private void showReverifyDialog(Pair<String, String> pair) {
        if (PatchProxy.isSupport(new Object[]{pair}, this, changeQuickRedirect, 14558942)) {
            PatchProxy.accessDispatch(new Object[]{pair}, this, changeQuickRedirect, 14558942);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A null pair or an empty account adds nothing here.
        if (!(pair == null || TextUtils.isEmpty((CharSequence) pair.first))) {
            stringBuilder.append("之前使用的账号是");
            stringBuilder.append(pair.first);
        }
        // The mobile part is skipped when it is empty or "0", matching isEmptyOrZero, and a shown
        // number is masked.
        if (!(pair == null || TextUtils.isEmpty((CharSequence) pair.second) || "0".equals(pair.second))) {
            stringBuilder.append("，手机号");
            stringBuilder.append(InprivateUtil.maskPhoneNumber(pair.second));
        }
        // For ("abc", "13800001234") the text names the account and the masked mobile and asks to
        // verify again with them. For (null, "0") nothing was appended, so the fallback says the
        // related account is wrong.
        if (stringBuilder.length() > 0) {
            stringBuilder.append("，请使用该账号信息重新验证");
        } else {
            stringBuilder.append("关系账号不正确，请使用正确的关联账号重新验证");
        }
        AlertDialog create = new AlertDialog.Builder(this).setMessage(stringBuilder.toString()).setPositiveButton("重新验证", EPassportSwitchLoginActivity$$Lambda$6.INSTANCE).create();
        DialogUtil.showDialog(create);
        Statistics.e(AppUtil.a(create), "c_3zg2cz56");
        Stats.logEventWithParams(create, "c_3zg2cz56", Stats.buildCommonParams(null));
    }

    /**
     * Casts to Dialog. The reverify AlertDialog is a Dialog, so the cast holds on the path from
     * its button.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        if (!PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, null, changeQuickRedirect, 8800998)) {
            DialogUtil.dismissDialog((Dialog) dialogInterface);
        } else {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, null, changeQuickRedirect, 8800998);
        }
    }

    /**
     * Builds the intent that onCreate reads, so the three keys here must match the ones read
     * there. A null account or mobile is allowed and is read back as null. The flag is boxed as a
     * Byte of 1 or 0 only for the dispatch arguments.
     */
    public static Intent createIntent(Context context, @Nullable String account, @Nullable String mobile, boolean checkAccount) {
        if (PatchProxy.isSupport(new Object[]{context, account, mobile, new Byte(checkAccount ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3440468)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, account, mobile, new Byte(checkAccount ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3440468);
        }
        Intent intent = new Intent(context, EPassportSwitchLoginActivity.class);
        intent.putExtra("key_account", account);
        intent.putExtra("key_mobile", mobile);
        intent.putExtra("key_check_account", checkAccount);
        return intent;
    }

    // Entry points used by the observer and click listener classes.
    public static void onReverifyClick(DialogInterface dialogInterface, int which) {
        dismissDialog(dialogInterface, which);
    }

    /**
     * The raw Pair is passed on unchecked; the view model only posts Pair<String, String> values
     * on this event.
     */
    public static void onPairChanged(EPassportSwitchLoginActivity activity, Pair pair) {
        activity.showReverifyDialog(pair);
    }

    public static void onUserChanged(EPassportSwitchLoginActivity activity, User user) {
        activity.onLoginSuccess(user);
    }

    public static void onLoadingChanged(EPassportSwitchLoginActivity activity, Boolean bool) {
        activity.showLoading(bool);
    }

    public static void onToastChanged(EPassportSwitchLoginActivity activity, String message) {
        activity.showToast(message);
    }
}
