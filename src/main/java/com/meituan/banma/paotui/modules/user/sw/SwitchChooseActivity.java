/*
 * Shows a screen for choosing what to do with the link between the enterprise and personal roles,
 * and turns events from SwitchChooseViewModel into dialogs, navigation and identity checks.
 * onCreate reads the AssociationRoleInfo extra, hands it to the view model, wires four views to
 * click handlers and subscribes one handler to each LiveData event. It then fires the second
 * option's click itself, so confirmSwitch runs as soon as the screen opens. Login screens started
 * with request codes 1 and 2 report back through onActivityResult, and a Yoda confirm flow reports
 * through the YodaResponseListener callbacks, which call back into the view model. All methods
 * except hasToolbar first ask PatchProxy whether a replacement is registered under their own
 * numeric id, and if so they dispatch to it instead of running their body.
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
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.databinding.LegworkbActivitySwitchChooseBinding;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.ActivityUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.InprivateUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

/**
 * Implements YodaResponseListener so that startYodaVerify can pass this activity as the listener.
 * Each of the three callbacks ends by passing netEnvHook to YodaPlugins.
 */
public class SwitchChooseActivity extends BaseActivity implements YodaResponseListener {

    private static final String TAG = "SwitchChooseActivity";

    /**
     * createIntent writes the extra under this key and onCreate reads it back, so both sides must
     * use the same key or onCreate reads null.
     */
    private static final String KEY_ASSOCIATION_ROLE_INFO = "key_association_role_info";

    // Robust 热修复补丁分发入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Obtained in onCreate through ViewModelProviders, so it is scoped to this activity and is
     * kept across configuration changes. It is null until onCreate runs.
     */
    public SwitchChooseViewModel viewModel;

    /**
     * Read from the launch intent in onCreate. It is null if the extra was missing, which is why
     * every reader checks both this and its roleInfo for null before using loginName or
     * loginPhone.
     */
    public AssociationRoleInfo associationRoleInfo;

    /**
     * Captured in onCreate before startYodaVerify passes its own anonymous NetEnvHook. It is
     * passed back to YodaPlugins after each Yoda callback, when verification fails to start, and
     * in onDestroy.
     */
    public NetEnvHook netEnvHook;

    /**
     * The role info must be Serializable, because onCreate reads it back with
     * getSerializableExtra; any other Parcelable-only type would come back as a failed cast.
     */
    public static Intent createIntent(Context context, AssociationRoleInfo associationRoleInfo) {
        Object[] args = {context, associationRoleInfo};
        // Static methods have no instance, so they pass null as the PatchProxy target. The patch
        // is looked up by the numeric id alone.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2382834)) {
            return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2382834);
        }
        Intent intent = new Intent(context, SwitchChooseActivity.class);
        intent.putExtra(KEY_ASSOCIATION_ROLE_INFO, associationRoleInfo);
        return intent;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 7439031)) {
            // When a patch handles onCreate, this whole branch is skipped, including
            // super.onCreate, so a replacement must make that call itself.
            super.onCreate(savedInstanceState);
            ActivityUtils.initActivity(this);
            setCanShowCommentGuide(false);
            // The binding is inflated with no parent and then set as the content view, so the
            // layout's root keeps its own layout parameters.
            LegworkbActivitySwitchChooseBinding binding = (LegworkbActivitySwitchChooseBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.legworkb_activity_switch_choose, null, false);
            setContentView(binding.getRoot());
            // 创建ViewModel
            viewModel = ViewModelProviders.of(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(SwitchChooseViewModel.class);
            associationRoleInfo = (AssociationRoleInfo) getIntent().getSerializableExtra(KEY_ASSOCIATION_ROLE_INFO);
            // The role info is passed even when null, so the view model sees exactly what the
            // intent carried.
            viewModel.updateSwitchInfo(associationRoleInfo);
            // The first option and the option icon both only finish the activity. The second
            // option runs confirmSwitch, and the title runs preUnbind2 plus a click event.
            binding.optionOneContainer.setOnClickListener(this::onCloseClicked);
            binding.optionTwoContainer.setOnClickListener(this::onUnlinkClicked);
            binding.titleView.setOnClickListener(this::onSwitchClicked);
            binding.optionIconOne.setOnClickListener(this::onBackClicked);
            // Observers are tied to this activity's lifecycle, so the handlers run only while it
            // is at least started and are removed on destroy. navigateEvent leads to
            // SwitchingActivity with 2, and personalEnterEvent leads to it with 1.
            viewModel.navigateEvent.observe(this, this::switchToPersonal);
            viewModel.personalEnterEvent.observe(this, this::switchToEnterprise);
            viewModel.loadingEvent.observe(this, this::showProgress); // 展示进度框
            viewModel.toastMessage.observe(this, this::showToast); // 展示toast
            // These five events each open one dialog: verify account, personal expiry, enterprise
            // expiry, contact service, and unbind hint. Each carries no data, hence the Void
            // parameters.
            viewModel.noEnterpriseAccountEvent.observe(this, this::showVerifyDialog);
            viewModel.notLoginEvent.observe(this, this::showPersonalReloginDialog);
            viewModel.noPersonalAccountEvent.observe(this, this::showEnterpriseReloginDialog);
            viewModel.personalUnbindDeniedEvent.observe(this, this::showCannotUnlinkDialog);
            viewModel.enterpriseUnbindDeniedEvent.observe(this, this::showUnlinkHintDialog);
            // authorizeCodeEvent supplies the request code that starts a Yoda confirm, and
            // switchBlockedEvent simply closes the screen.
            viewModel.authorizeCodeEvent.observe(this, this::startYodaVerify);
            viewModel.switchBlockedEvent.observe(this, this::onFinishObserved);
            // The view model is bound after the observers are attached, so the layout's data
            // bindings read the same instance the observers listen to.
            binding.setViewModel(viewModel);

            // Saved here, before any verification starts, so the same value can be passed back to
            // YodaPlugins once a confirm flow ends or the screen is destroyed.
            netEnvHook = YodaPlugins.b().getNetEnvHook();
            // 只点击一次
            binding.optionTwoContainer.callOnClick();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7439031);
        }
    }

    private void onCloseClicked(View view) {
        Object[] args = {view};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 16314636)) {
            finish();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16314636);
        }
    }

    private void onUnlinkClicked(View view) {
        Object[] args = {view};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 5374711)) {
            // The outcome of confirmSwitch reaches this activity only through the LiveData events
            // observed in onCreate, never as a return value.
            viewModel.confirmSwitch();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5374711);
        }
    }

    private void onSwitchClicked(View view) {
        Object[] args = {view};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 12990348)) {
            viewModel.preUnbind2();
            // The event ids depend on AppPrefs.getDefaultRole(). Role 1 uses the first pair, and
            // any other value uses the second pair; these are the same page ids that onResume
            // logs.
            if (AppPrefs.getDefaultRole() == 1) {
                Stats.logLabelEventWithDetail(this, "b_djthn2zj", "c_bxwiy9nk", Stats.addChannelParams(null));
            } else {
                Stats.logLabelEventWithDetail(this, "b_bnyqvb8u", "c_al778nju", Stats.addChannelParams(null));
            }
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12990348);
        }
    }

    private void onBackClicked(View view) {
        Object[] args = {view};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 7984912)) {
            finish();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7984912);
        }
    }

    private void switchToPersonal(AssociationRoleInfo associationRoleInfo) {
        Object[] args = {associationRoleInfo};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 12206832)) {
            // Starts SwitchingActivity with 2 and false without finishing this screen. The
            // associationRoleInfo argument delivered by the event is not used.
            HijackActivityApi.startActivity(this, SwitchingActivity.createIntent(this, 2, false));
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12206832);
        }
    }

    private void switchToEnterprise(AssociationRoleInfo associationRoleInfo) {
        Object[] args = {associationRoleInfo};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 8828440)) {
            // Like switchToPersonal, but passes 1 to SwitchingActivity.createIntent; the event's
            // role info is ignored here too.
            HijackActivityApi.startActivity(this, SwitchingActivity.createIntent(this, 1, false));
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8828440);
        }
    }

    private void showProgress(Boolean show) {
        Object[] args = {show};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 8607495)) {
            // A LiveData Boolean can be null. Null and false both dismiss the dialog, and only
            // Boolean.TRUE shows the "processing" progress dialog.
            if (show != null && show) {
                showProgressDialog("正在处理...");
            } else {
                dismissProgressDialog();
            }
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8607495);
        }
    }

    private void showToast(String message) {
        Object[] args = {message};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 9032303)) {
            ToastUtil.showToast(this, message, true);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9032303);
        }
    }

    // 提示先验证商户账号
    private void showVerifyDialog(Void unused) {
        Object[] args = {unused};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 13760438)) {
            // The dialog is cancelable, so a back press closes it without calling either button
            // handler, and neither button's stats event is logged.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("请先验证示例商户账号")
                    .setPositiveButton("去验证", this::onReloginClicked)
                    .setNegativeButton("取消", SwitchChooseActivity::onVerifyCancelClicked)
                    .setCancelable(true).create();
            DialogUtil.showDialog(dialog);
            // The exposure is logged after showing, under the same page id that both button
            // handlers use for their click events.
            Statistics.e(AppUtil.a(dialog), "c_5qxkky2i");
            Stats.logEventWithParams(dialog, "c_5qxkky2i", Stats.addChannelParams(null));
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13760438);
        }
    }

    private void onReloginClicked(DialogInterface dialog, int which) {
        Object[] args = {dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 2160329)) {
            // Name and phone stay null when the role info or its roleInfo is missing, and
            // EPassportSwitchLoginActivity is then started with nulls.
            String loginName = null;
            String loginPhone = null;
            if (associationRoleInfo != null && associationRoleInfo.roleInfo != null) {
                loginName = associationRoleInfo.roleInfo.loginName;
                loginPhone = associationRoleInfo.roleInfo.loginPhone;
            }
            // Request code 1 sends the login result to onActivityResult, where only RESULT_OK
            // leads to navigateAfterLogin.
            HijackActivityApi.startActivityForResult(this, EPassportSwitchLoginActivity.createIntent(this, loginName, loginPhone, true), 1);
            DialogUtil.dismissDialog((Dialog) dialog);
            Stats.logLabelEventWithDetail(dialog, "b_gyu7bcay", "c_5qxkky2i", Stats.addChannelParams(null));
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2160329);
        }
    }

    /**
     * Static because it touches no instance state, so PatchProxy is given null as the target.
     */
    private static void onVerifyCancelClicked(DialogInterface dialog, int which) {
        Object[] args = {dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, null, changeQuickRedirect, 12301614)) {
            Stats.logLabelEventWithDetail(dialog, "b_vn44kfvd", "c_5qxkky2i", Stats.addChannelParams(null));
            DialogUtil.dismissDialog((Dialog) dialog);
        } else {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12301614);
        }
    }

    // 个人版未登录
    private void showPersonalReloginDialog(Void unused) {
        Object[] args = {unused};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 2830876)) {
            showPersonalExpiredDialog();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2830876);
        }
    }

    // 企业版未登录
    private void showEnterpriseReloginDialog(Void unused) {
        Object[] args = {unused};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 884042)) {
            showEnterpriseExpiredDialog();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 884042);
        }
    }

    // 企业版未绑定手机号，无法解除关联
    private void showCannotUnlinkDialog(Void unused) {
        Object[] args = {unused};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 16014018)) {
            showContactServiceDialog();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16014018);
        }
    }

    // 当前登录账号未绑定手机号
    private void showUnlinkHintDialog(Void unused) {
        Object[] args = {unused};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 15398275)) {
            showUnbindHintDialog();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15398275);
        }
    }

    private void startYodaVerify(String requestCode) {
        Object[] args = {requestCode};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 15450571)) {
            // Only null is rejected here. An empty string still goes on to Yoda.
            if (requestCode == null) {
                LogUtils.errorMessage(TAG, "requestCode为空");
                ToastUtil.showToast(this, "授权码为空", true);
                return;
            }
            try {
                // 临时替换 Yoda 的网络环境，结束后恢复为 netEnvHook
                YodaPlugins.b().a(new NetEnvHook() {
                    @Override
                    public int getNetEnv() {
                        return super.getNetEnv();
                    }
                });
                // The activity is passed twice, as the context and as the YodaResponseListener, so
                // the result arrives in onYodaResponse, onCancel or onError.
                YodaConfirm
                        .getInstance(this, this)
                        .registerBusinessUIConfig(YodaUIConfig.a()
                                .a(R.style.PaoTuiYodaTheme)
                                .a("解除切换关联"))
                        .startConfirm(requestCode);
            } catch (Exception e) {
                // A failure while setting up is logged with its full stack trace and shown as a
                // generic retry toast. netEnvHook is then passed back here, since no Yoda callback
                // is certain to follow a failed start.
                LogUtils.errorMessage(TAG, "YodaConfirm.getInstance " + Log.getStackTraceString(e));
                ToastUtil.showToast(this, "出错了，请稍后重试～", true);
                YodaPlugins.b().a(netEnvHook);
            }
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15450571);
        }
    }

    // 关闭界面
    private void onFinishObserved(Void unused) {
        Object[] args = {unused};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 16104809)) {
            finish();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16104809);
        }
    }

    @Override
    public void onResume() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 16006706)) {
            // The page view is logged before super.onResume, and it runs on every return to the
            // screen. Role 1 logs the first page id, and any other role logs the second.
            if (AppPrefs.getDefaultRole() == 1) {
                Stats.logEventWithDetail(this, "c_bxwiy9nk", Stats.addChannelParams(null));
            } else {
                Stats.logEventWithDetail(this, "c_al778nju", Stats.addChannelParams(null));
            }
            super.onResume();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16006706);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] args = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 15544143)) {
            // Request code 1 comes from onReloginClicked; if the result is not OK, the screen
            // stays open with nothing done.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.navigateAfterLogin();
                }
            } else if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.enterPersonalRole();
                } else {
                    finish();
                }
            }
            // super is called for every request code after local handling, so codes other than 1
            // and 2 only reach the base class.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15544143);
        }
    }

    @Subscribe
    public void onSwitchRelateEventError(SwitchRelateEvent.Error error) {
        Object[] args = {error};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 12400847)) {
            // Example: loginName "abc" and loginPhone "0" give "之前使用的账号是abc" followed by the
            // relogin suffix. An empty name with phone "0" appends nothing, so the generic
            // wrong-account text is used.
            StringBuilder badLoginAccount = new StringBuilder();
            if (associationRoleInfo != null && associationRoleInfo.roleInfo != null && !TextUtils.isEmpty(associationRoleInfo.roleInfo.loginName)) {
                badLoginAccount.append("之前使用的账号是").append(associationRoleInfo.roleInfo.loginName);
            }
            if (associationRoleInfo != null && associationRoleInfo.roleInfo != null && !TextUtils.isEmpty(associationRoleInfo.roleInfo.loginPhone)) {
                // A phone of "0" is skipped. Any other non-empty phone is masked by InprivateUtil
                // before it is shown.
                if (!"0".equals(associationRoleInfo.roleInfo.loginPhone)) {
                    badLoginAccount.append("，手机号").append(InprivateUtil.maskPhoneNumber(associationRoleInfo.roleInfo.loginPhone));
                }
            }
            if (badLoginAccount.length() > 0) {
                badLoginAccount.append("，请使用该账号信息重新登录");
            } else {
                badLoginAccount.append("关系账号不正确，请使用正确的关联账号登录");
            }

            // 弹出dialog
            int code = error.code;
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(badLoginAccount.toString())
                    .setPositiveButton("重新登录", (d, which) -> onRelinkClicked(code, d, which))
                    .setNegativeButton("取消", (d, which) -> onRelinkCancelClicked(code, d, which)).create();
            // Here the exposure is logged before the dialog is shown, which is the reverse of the
            // verify and contact-service dialogs.
            if (code == 1) {
                Statistics.e(AppUtil.a(dialog), "c_mtr2c10b");
                Stats.logEventWithParams(dialog, "c_mtr2c10b", Stats.addChannelParams(null));
            } else {
                Statistics.e(AppUtil.a(dialog), "c_sjub42s0");
                Stats.logEventWithParams(dialog, "c_sjub42s0", Stats.addChannelParams(null));
            }
            DialogUtil.showDialog(dialog);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12400847);
        }
    }

    private void onRelinkClicked(int code, DialogInterface dialog, int which) {
        Object[] args = {Integer.valueOf(code), dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 8304445)) {
            // Code 1 starts the enterprise switch login with request code 2, whose result
            // onActivityResult handles. Otherwise the UserCenter login starts, and this class
            // gives it no request code.
            if (code == 1) {
                String loginName = null;
                String loginPhone = null;
                if (associationRoleInfo != null && associationRoleInfo.roleInfo != null) {
                    loginName = associationRoleInfo.roleInfo.loginName;
                    loginPhone = associationRoleInfo.roleInfo.loginPhone;
                }
                HijackActivityApi.startActivityForResult(this, EPassportSwitchLoginActivity.createIntent(this, loginName, loginPhone, true), 2);
            } else {
                UserCenter.getInstance(this).startLoginActivity(this);
                // Only the non-1 branch logs a click event; the enterprise branch logs nothing
                // here.
                Stats.logLabelEventWithDetail(dialog, "b_gxwe5x27", "c_sjub42s0", Stats.addChannelParams(null));
            }
            DialogUtil.dismissDialog((Dialog) dialog);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8304445);
        }
    }

    // 取消按钮
    private static void onRelinkCancelClicked(int code, DialogInterface dialog, int which) {
        Object[] args = {Integer.valueOf(code), dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, null, changeQuickRedirect, 2686324)) {
            DialogUtil.dismissDialog((Dialog) dialog);
            // Only codes other than 1 log a cancel event, which matches the page id chosen when
            // the dialog was built.
            if (code != 1) {
                Stats.logLabelEventWithDetail(dialog, "b_aml06fs1", "c_sjub42s0", Stats.addChannelParams(null));
            }
        } else {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2686324);
        }
    }

    // 重新登录弹窗
    @Subscribe
    public void ononSwitchRelateEventNeedLogin(SwitchRelateEvent.NeedReLogin event) {
        Object[] args = {event};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 13879169)) {
            // Code 1 opens the enterprise expiry dialog, and any other code opens the personal
            // one, the same split as in onSwitchRelateEventError.
            if (event.code == 1) {
                showEnterpriseExpiredDialog();
            } else {
                showPersonalExpiredDialog();
            }
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13879169);
        }
    }

    @Override
    public void onYodaResponse(String requestCode, String responseCode) {
        Object[] args = {requestCode, responseCode};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 4063064)) {
            LogUtils.errorMessage(TAG, "YodaConfirm.onYodaResponse requestCode=" + requestCode + ", responseCode=" + responseCode);
            // The request and response codes from Yoda go to the view model to finish the unbind,
            // and then netEnvHook is passed back.
            viewModel.confirmUnbind(requestCode, responseCode);
            YodaPlugins.b().a(netEnvHook);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4063064);
        }
    }

    @Override
    public void onCancel(String requestCode) {
        Object[] args = {requestCode};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 8839861)) {
            // Cancelling does not close the screen or tell the user anything; it only logs and
            // passes netEnvHook back.
            LogUtils.errorMessage(TAG, "YodaConfirm.onCancel " + requestCode);
            YodaPlugins.b().a(netEnvHook);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8839861);
        }
    }

    @Override
    public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
        Object[] args = {requestCode, error};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 15193033)) {
            // A null error is logged with an empty message instead of failing. The screen stays
            // open.
            LogUtils.errorMessage(TAG, "YodaConfirm.onError " + (error != null ? error.message : ""));
            YodaPlugins.b().a(netEnvHook);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15193033);
        }
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 9571048)) {
            super.onDestroy();
            // netEnvHook is also passed back on destroy, which covers a confirm flow still running
            // when the screen goes away.
            YodaPlugins.b().a(netEnvHook);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9571048);
        }
    }

    public void showEnterpriseExpiredDialog() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 6213138)) {
            // Login starts the enterprise switch login with request code 2, and cancel closes the
            // whole activity.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("长时间未使用企业版，请重新登录")
                    .setPositiveButton("登录", this::onEnterpriseLoginClicked)
                    .setNegativeButton("取消", this::onEnterpriseDialogCancelClicked)
                    .setCancelable(true).create();
            Statistics.e(AppUtil.a(dialog), "c_ku9ri40r");
            Stats.logEventWithParams(dialog, "c_ku9ri40r", Stats.addChannelParams(null));
            DialogUtil.showDialog(dialog);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6213138);
        }
    }

    private void onEnterpriseLoginClicked(DialogInterface dialog, int which) {
        Object[] args = {dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 1640509)) {
            String loginName = null;
            String loginPhone = null;
            if (associationRoleInfo != null && associationRoleInfo.roleInfo != null) {
                loginName = associationRoleInfo.roleInfo.loginName;
                loginPhone = associationRoleInfo.roleInfo.loginPhone;
            }
            // Request code 2 means that anything other than RESULT_OK finishes this screen in
            // onActivityResult.
            HijackActivityApi.startActivityForResult(this, EPassportSwitchLoginActivity.createIntent(this, loginName, loginPhone, true), 2);
            DialogUtil.dismissDialog((Dialog) dialog);
            Stats.logLabelEventWithDetail(dialog, "b_2qg3whpi", "c_ku9ri40r", Stats.addChannelParams(null));
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1640509);
        }
    }

    private void onEnterpriseDialogCancelClicked(DialogInterface dialog, int which) {
        Object[] args = {dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 11472336)) {
            Stats.logLabelEventWithDetail(dialog, "b_rkuioyex", "c_ku9ri40r", Stats.addChannelParams(null));
            DialogUtil.dismissDialog((Dialog) dialog);
            // Unlike the personal expiry cancel, this cancel also finishes the activity after
            // dismissing the dialog and logging.
            finish();
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11472336);
        }
    }

    public void showPersonalExpiredDialog() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 8965225)) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("长时间未使用个人版，请重新登录")
                    .setPositiveButton("登录", this::onPersonalLoginClicked)
                    .setNegativeButton("取消", SwitchChooseActivity::onPersonalDialogCancelClicked).create();
            Statistics.e(AppUtil.a(dialog), "c_w5xbo5w5");
            Stats.logEventWithParams(dialog, "c_w5xbo5w5", Stats.addChannelParams(null));
            DialogUtil.showDialog(dialog);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8965225);
        }
    }

    private void onPersonalLoginClicked(DialogInterface dialog, int which) {
        Object[] args = {dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 14790775)) {
            // The personal login goes through UserCenter with no request code, so onActivityResult
            // receives nothing for it from this call.
            UserCenter.getInstance(this).startLoginActivity(this);
            DialogUtil.dismissDialog((Dialog) dialog);
            Stats.logLabelEventWithDetail(dialog, "b_uxjt5fav", "c_w5xbo5w5", Stats.addChannelParams(null));
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14790775);
        }
    }

    private static void onPersonalDialogCancelClicked(DialogInterface dialog, int which) {
        Object[] args = {dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, null, changeQuickRedirect, 12822514)) {
            DialogUtil.dismissDialog((Dialog) dialog);
            Stats.logLabelEventWithDetail(dialog, "b_ykihzvgi", "c_w5xbo5w5", Stats.addChannelParams(null));
        } else {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12822514);
        }
    }

    public void showContactServiceDialog() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 6049924)) {
            // The dismiss action sits on the positive button and dialing sits on the negative
            // button. A back press closes the dialog without either stats event.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("无法解除切换关联")
                    .setMessage("你的企业版未绑定手机号，无法验证身份，你可以：\n" +
                            "1.切换到个人版进行解绑；\n" +
                            "2.致电客服协助。")
                    .setCancelable(true)
                    .setPositiveButton("知道了", SwitchChooseActivity::onContactServiceCancelClicked)
                    .setNegativeButton("联系客服", this::onDialPhoneClicked).create();
            DialogUtil.showDialog(dialog);
            Statistics.e(AppUtil.a(dialog), "c_w5zhbxqn");
            Stats.logEventWithParams(dialog, "c_w5zhbxqn", Stats.addChannelParams(null));
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6049924);
        }
    }

    private static void onContactServiceCancelClicked(DialogInterface dialog, int which) {
        Object[] args = {dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, null, changeQuickRedirect, 14235070)) {
            DialogUtil.dismissDialog((Dialog) dialog);
            Stats.logLabelEventWithDetail(dialog, "b_xw006ow8", "c_w5zhbxqn", Stats.addChannelParams(null));
        } else {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14235070);
        }
    }

    private void onDialPhoneClicked(DialogInterface dialog, int which) {
        Object[] args = {dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 487663)) {
            DialogUtil.dismissDialog((Dialog) dialog);
            // ACTION_DIAL only opens the dialer with the fixed number filled in and places no
            // call. Any exception thrown while starting it is caught, logged and shown as a toast.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
            try {
                HijackActivityApi.startActivity(this, intent);
            } catch (Exception e) {
                LogUtils.errorMessage(TAG, "唤起拨打电话界面失败");
                ToastUtil.showToast(this, "拨打电话失败，请确认权限", true);
            }
            // The click is logged whether or not the dialer started.
            Stats.logLabelEventWithDetail(dialog, "b_j6uqgflc", "c_w5zhbxqn", Stats.addChannelParams(null));
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 487663);
        }
    }

    public void showUnbindHintDialog() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 15260906)) {
            // This dialog has a single button that only dismisses it, so nothing else happens on
            // this screen.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("无法解除切换关联")
                    .setMessage("当前登录账号未绑定手机号，无法验证身份解除关联。你可以在【我的账号】里绑定手机号后再解除关联")
                    .setCancelable(true)
                    .setPositiveButton("我知道了", SwitchChooseActivity::onDismissDialog).create();
            DialogUtil.showDialog(dialog);
            Statistics.e(AppUtil.a(dialog), "c_g5jjf4ux");
            Stats.logEventWithParams(dialog, "c_g5jjf4ux", Stats.addChannelParams(null));
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15260906);
        }
    }

    /**
     * The only dismiss handler here that logs no stats event.
     */
    private static void onDismissDialog(DialogInterface dialog, int which) {
        Object[] args = {dialog, Integer.valueOf(which)};
        if (!PatchProxy.isSupport(args, null, changeQuickRedirect, 10995014)) {
            DialogUtil.dismissDialog((Dialog) dialog);
        } else {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10995014);
        }
    }
}
