/*
 * Shows the list of verification methods a user can pick during sign-in and drives each method
 * through the shared AuthListPresenter. The account name, phone, country code and method list
 * arrive as intent extras set by launch(), are read once in onCreate, and then feed every
 * presenter call. The presenter calls back into the IAuthListView methods here, which open the
 * next screen: SMS code entry, the Yoda face or device check, a web page, or the post-login
 * screen. Every method first asks the Robust PatchProxy whether a redirect is registered for it
 * and, if so, dispatches there and skips its own body.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;
import com.meituan.ssologin.RenewalSsoidInstance;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.config.GlobalLoginPattern;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AuthListPresenter;
import com.meituan.ssologin.utils.AnalyseUtils;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.adapter.AuthListAdapter;
import com.meituan.ssologin.view.api.IAuthListView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;
import com.meituan.ssologin.view.widget.AuthListItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the values read from the launching intent so that callbacks arriving later from the
 * presenter, the adapter or the Yoda listener can reuse them without touching the intent again.
 */
public class AuthListActivity extends BaseActivity implements IAuthListView {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; while no redirect is
     * set, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public AuthListPresenter presenter;
    public AuthListAdapter adapter;
    public String uname;
    public String phone;
    public String interCode;
    /**
     * Null when the launching intent carried no factor list; showFactorList checks for that before
     * filling the adapter.
     */
    public ArrayList<AuthFactor> factorList;
    public DialogManager dialogManager;
    public RecyclerView recyclerView;

    /**
     * Starts this screen with the four values onCreate reads back; the extra key strings here must
     * match the ones used there exactly, or the fields stay null.
     */
    public static void launch(
            Activity context, String uname, ArrayList<AuthFactor> factorList, String phone, String interCode) {
        if (PatchProxy.isSupport(
                new Object[] {context, uname, factorList, phone, interCode},
                null,
                changeQuickRedirect,
                8350752)) {
            PatchProxy.accessDispatch(
                    new Object[] {context, uname, factorList, phone, interCode}, null, changeQuickRedirect, 8350752);
            return;
        }
        Intent intent = new Intent(context, AuthListActivity.class);
        intent.putExtra("intent_key_uname", uname);
        // The list goes in as a Serializable extra because it is an ArrayList, which is why
        // onCreate reads it back with getSerializableExtra and a cast.
        intent.putExtra("intent_key_factor_list", factorList);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("intent_key_inter_code", interCode);
        HijackActivityApi.startActivity(context, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect, 360924)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect, 360924);
            return;
        }
        super.onCreate(savedInstanceState);
        // On Lollipop and newer the window paints its own status bar background instead of using a
        // translucent bar, so a color can be set on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Utils.translucent(getResources().getColor(R.color.white), 0));
            // The Handler is created on the main thread here, so the status bar mode change runs
            // on the main looper ahead of any other queued message, after onCreate returns.
            new Handler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    Utils.setStatusBarMode(AuthListActivity.this, false);
                }
            });
        }
        setContentView(R.layout.activity_auth_list);
        // The presenter and the adapter are built before the intent extras are read; the click
        // listener and showFactorList below depend on both existing.
        presenter = new AuthListPresenter(this);
        recyclerView = findViewById(R.id.mRecyclerView);
        adapter = new AuthListAdapter(this);
        // Two columns, so the methods are laid out in rows of two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new AuthListItemDecoration());
        recyclerView.setAdapter(adapter);
        dialogManager = new DialogManager(this);

        uname = getIntent().getStringExtra("intent_key_uname");
        phone = getIntent().getStringExtra("intent_key_phone");
        interCode = getIntent().getStringExtra("intent_key_inter_code");
        factorList = (ArrayList<AuthFactor>) getIntent().getSerializableExtra("intent_key_factor_list");

        // Factor codes are compared case-insensitively; a null factor, or a code other than the
        // four handled here, does nothing on tap.
        adapter.setOnItemClickListener(new AuthListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int pos, AuthFactor factor) {
                if (null != factor) {
                    Utils.log(
                            this,
                            "authlist item=" + factor.getCode() + "&mUname=" + uname + "&phone"
                                    + phone);
                    if (factor.getCode().equalsIgnoreCase("smsCode")) {
                        // The presenter gets the phone as country code, a dash and number, for
                        // example interCode "86" and phone "12345" give "86-12345"; the answer
                        // comes back through onPhoneMatched, onPhoneMismatch or onNeedImageCode.
                        presenter.checkPhoneAndMis(interCode + "-" + phone, uname, Utils.getDeviceId(AuthListActivity.this), null);
                    } else if (factor.getCode().equalsIgnoreCase("pwd")) {
                        JTLoginActivity.launchPasswordAuth(AuthListActivity.this, 2, uname, phone);
                    } else if (factor.getCode().equalsIgnoreCase("TrustedDevice")) {
                        // Trusted-device asks for a Yoda code with type 2 and face with type 1;
                        // onYodaVerify later uses the type it receives to pick between login and
                        // loginDirect.
                        presenter.getYodaCode(uname, Utils.getDeviceId(AuthListActivity.this), 2);
                    } else if (factor.getCode().equalsIgnoreCase("face")) {
                        presenter.getYodaCode(uname, Utils.getDeviceId(AuthListActivity.this), 1);
                    }
                }
            }
        });
        showFactorList();
        // Started at creation so that showAssistDialog can later read
        // presenter.isAssistedSuccess() when the feedback button is tapped.
        presenter.checkAssisted(uname, true);

        findViewById(R.id.mFeedBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAssistDialog();
            }
        });

        // The feedback button is hidden only when a builder exists and turns feedback off; when no
        // builder is set, the button stays visible.
        if (SsoLoginAgent.instance.getBuilder() != null
                && !SsoLoginAgent.instance.getBuilder().isShowFeedback()) {
            //去掉反馈入口
            findViewById(R.id.mFeedBackBtn).setVisibility(View.GONE);
        }
        //返回
        findViewById(R.id.mBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds the help sheet shown from the feedback button, and its shape depends on presenter
     * state and builder config. Without a successful assisted check it falls back to the contact
     * dialog. With one, it shows either the builder's help links or a fixed sheet of three rows.
     */
    private void showAssistDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15947678)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15947678);
            return;
        }
        if (presenter.isAssistedSuccess()) {
            Map<String, String> assistHelpMap = SsoLoginAgent.instance.getBuilder() != null
                    ? SsoLoginAgent.instance.getBuilder().getAssistHelpMap() : null;
            if (assistHelpMap != null && assistHelpMap.size() > 0) {
                // Row 0 is always the assist-help entry, and each map key becomes a row after it;
                // keys and values are added in the same pass, so row n lines up with items.get(n -
                // 1). With two map entries, tapping row 2 opens the second entry's value in the
                // web view.
                List<String> itemDataList = new ArrayList<>();
                itemDataList.add(getString(R.string.assist_help));
                final List<String> items = new ArrayList<>();
                for (Map.Entry<String, String> entry : assistHelpMap.entrySet()) {
                    itemDataList.add(entry.getKey());
                    items.add(entry.getValue());
                }
                dialogManager.showBottomSheet(itemDataList, new DialogManager.OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        dialogManager.dismissDialog();
                        // Position 0 repeats the assisted check with false, where onCreate passed
                        // true.
                        if (position == 0) {
                            presenter.checkAssisted(uname, false);
                        } else {
                            CommonWebViewActivity.start(AuthListActivity.this, items.get(position - 1));
                        }
                    }
                });
            } else {
                List<SpannableStringBuilder> itemDataList = new ArrayList<>();
                // The fixed sheet has three rows, each indented by four spaces: assist help, mail
                // and phone; positions 0 to 2 map to them in that order.
                itemDataList.add(new SpannableStringBuilder("    " + getString(R.string.assist_help)));
                itemDataList.add(new SpannableStringBuilder("    " + getString(R.string.send_mail_to_6000)));
                itemDataList.add(new SpannableStringBuilder("    " + getString(R.string.tel_to_6000)));
                dialogManager.showSpannableBottomSheet(itemDataList, new DialogManager.OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        dialogManager.dismissDialog();
                        if (position == 0) {
                            presenter.checkAssisted(uname, false);
                        } else if (position == 1) {
                            Utils.sendMail(AuthListActivity.this);
                        } else if (position == 2) { // 拨打电话
                            Utils.callPhone(AuthListActivity.this);
                        }
                    }
                });
            }
        } else {
            Utils.showContactDialog(this, dialogManager);
        }
    }

    /**
     * Fills the adapter only when a non-empty list arrived; an empty or missing list leaves the
     * grid as the adapter built it.
     */
    private void showFactorList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14457506)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14457506);
            return;
        }
        if (factorList != null && factorList.size() > 0 && adapter != null) {
            adapter.replaceFactors(factorList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[] {requestCode, resultCode, data}, this, changeQuickRedirect, 4909282)) {
            PatchProxy.accessDispatch(new Object[] {requestCode, resultCode, data}, this, changeQuickRedirect, 4909282);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 101 starts the assisted login, using the
        // account name from the intent and this device's id; cancelled results and other codes are
        // ignored apart from the super call.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Utils.log(this, "同事辅助验证成功");
            presenter.loginAssisted(uname, Utils.getDeviceId(this));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7604109)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7604109);
            return;
        }
        // Clearing the presenter's disposables before super.onDestroy stops pending work from
        // calling back into a destroyed activity.
        if (null != presenter) {
            presenter.clearDisposables();
        }
        super.onDestroy();
    }

    /**
     * Hides the progress dialog, copies six fields of the login response into a JSON string and
     * hands it to the next screen before closing this one. An SSO renewal in progress wins over
     * the login pattern. Pattern 1 goes to JTLoginActivity and pattern 2 to
     * VerifyAccountAndPhoneActivity, while any other pattern only finishes. If building the
     * payload throws, the trace is printed and neither a next screen nor finish() runs.
     */
    @Override
    public void onLoginSuccess(LoginResponse data) {
        if (PatchProxy.isSupport(new Object[] {data}, this, changeQuickRedirect, 4309807)) {
            PatchProxy.accessDispatch(new Object[] {data}, this, changeQuickRedirect, 4309807);
            return;
        }
        AnalyseUtils.sendEvent(this, "b_oa_j96lowfi_mc", "c_oa_fm9wbq00", AnalyseUtils.newParamMap());
        Utils.log(this, "yoda人脸登录成功");
        try {
            hideProgress();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssoid", data.getData().getSsoid());
            jsonObject.put("tgc", data.getData().getTgc());
            jsonObject.put("tgcCookieExpireTime", data.getData().getTgcCookieExpireTime());
            jsonObject.put("tgcCookieName", data.getData().getTgcCookieName());
            jsonObject.put("account", data.getData().getAccount());
            jsonObject.put("firstLoginType", data.getData().getFirstLoginType());
            if (RenewalSsoidInstance.instance.getRenewing()) {
                RenewalSsoActivity.start(this, jsonObject.toString());
            } else if (1 == GlobalLoginPattern.getLoginPattern()) {
                JTLoginActivity.launchOtherLoginSuccess(this, jsonObject.toString());
            } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                VerifyAccountAndPhoneActivity.startOtherLoginSuccess(this, jsonObject.toString());
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openDeviceWeb(String url) {
        if (PatchProxy.isSupport(new Object[] {url}, this, changeQuickRedirect, 14138274)) {
            PatchProxy.accessDispatch(new Object[] {url}, this, changeQuickRedirect, 14138274);
            return;
        }
        CommonWebViewActivity.startWithHostUrl(this, url);
    }

    /**
     * Unlike onLoginSuccess, this leaves out firstLoginType, does not hide the progress dialog and
     * does not finish, so this screen stays in the back stack under DeviceTrustSuccessActivity.
     */
    @Override
    public void onDeviceTrustSuccess(LoginResponse data) {
        if (PatchProxy.isSupport(new Object[] {data}, this, changeQuickRedirect, 4935499)) {
            PatchProxy.accessDispatch(new Object[] {data}, this, changeQuickRedirect, 4935499);
            return;
        }
        Utils.log(this, "设备认证登录成功");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssoid", data.getData().getSsoid());
            jsonObject.put("tgc", data.getData().getTgc());
            jsonObject.put("tgcCookieExpireTime", data.getData().getTgcCookieExpireTime());
            jsonObject.put("tgcCookieName", data.getData().getTgcCookieName());
            jsonObject.put("account", data.getData().getAccount());

            DeviceTrustSuccessActivity.start(this, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached after the smsCode check passes; forwards phone, country code and account to the SMS
     * code screen, and from value 2 marks this screen as the caller.
     */
    @Override
    public void onPhoneMatched() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4170605)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4170605);
            return;
        }
        Utils.log(this, "检查手机号和mis是否匹配成功");
        Intent intent = new Intent(this, SmsCaptchaCodeActivity.class);
        intent.putExtra(SmsCaptchaCodeActivity.phoneNumberExtraKey, phone);
        intent.putExtra(SmsCaptchaCodeActivity.countryCodeExtraKey, interCode);
        intent.putExtra(SmsCaptchaCodeActivity.accountExtraKey, uname);
        intent.putExtra(SmsCaptchaCodeActivity.fromExtraKey, 2);
        HijackActivityApi.startActivity(this, intent);
    }

    /**
     * The presenter's error text is shown as is in a short toast, and the user can pick another
     * method.
     */
    @Override
    public void onPhoneMismatch(String errorMsg) {
        if (PatchProxy.isSupport(new Object[] {errorMsg}, this, changeQuickRedirect, 9821642)) {
            PatchProxy.accessDispatch(new Object[] {errorMsg}, this, changeQuickRedirect, 9821642);
            return;
        }
        Utils.log(this, "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + errorMsg);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNeedImageCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15504973)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15504973);
            return;
        }
        Utils.log(this, "检查手机号和mis是否匹配 需要图形验证码");
        // The fragment is added with a tag and no container, so it shows as a dialog over the
        // grid; commitAllowingStateLoss keeps the add from throwing if the activity state was
        // already saved.
        ImgAuthCodeFragment fragment = ImgAuthCodeFragment.newInstance(uname);
        fragment.setDialogListener(new DialogManager.OnCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                // Confirming the image code re-runs the same phone and account check as the list
                // tap, again with a null last argument.
                presenter.checkPhoneAndMis(interCode + "-" + phone, uname, Utils.getDeviceId(AuthListActivity.this), null);
            }

            @Override
            public void onNegativeClick() {}
        });
        getFragmentManager()
                .beginTransaction()
                .add(fragment, "ImgAuthCodeFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Starts the Yoda check for a code from the presenter and routes its result into one of the
     * presenter's two login calls.
     */
    @Override
    public void onYodaVerify(final String yodaCode, final int type) {
        if (PatchProxy.isSupport(new Object[] {yodaCode, type}, this, changeQuickRedirect, 13879059)) {
            PatchProxy.accessDispatch(new Object[] {yodaCode, type}, this, changeQuickRedirect, 13879059);
            return;
        }
        try {
            JSONObject businessJSONO = new JSONObject();
            // Kept in its own try so a failure while filling the UI options still lets the check
            // start, with whatever keys were put before the failure.
            try {
                businessJSONO.put("faceFaqShowFaqEntry", true);
                businessJSONO.put("faceFaqActionTitle", "人脸认证遇到问题");
                businessJSONO.put("faceFaqActionTitleColor", "#FE8C00");
                // Cancel and error jumps point at the same assist page, with the account name
                // appended to the query unencoded.
                businessJSONO.put(
                        "cancelActionJumpURL",
                        "ssologin://www.login-host.example/jiaotu/commonweb?openinapp=1&type=assist&account="
                                + uname);
                businessJSONO.put(
                        "errorActionJumpURL",
                        "ssologin://www.login-host.example/jiaotu/commonweb?openinapp=1&type=assist&account="
                                + uname);
                businessJSONO.put("errorActionTitle", "无法识别");
                businessJSONO.put("cancelActionTitle", "无法识别");
            } catch (Exception e) {
                e.printStackTrace();
            }
            YodaConfirm.getInstance(
                            AuthListActivity.this,
                            new YodaResponseListener() {
                                @Override
                                public void onYodaResponse(String requestCode, String responseCode) {
                                    // Type 1, which a face tap requests, goes to presenter.login;
                                    // any other value, including the trusted-device type 2, goes
                                    // to loginDirect. Both pass the Yoda request and response
                                    // codes and this device's id.
                                    if (type == 1) {
                                        presenter.login(uname, requestCode, responseCode, Utils.getDeviceId(AuthListActivity.this));
                                    } else {
                                        presenter.loginDirect(uname, requestCode, responseCode, Utils.getDeviceId(AuthListActivity.this));
                                    }
                                    Log.i("AuthFirstActivity", "onYodaResponse:" + requestCode + "-" + responseCode + "&type="
                                            + type);
                                }

                                @Override
                                public void onCancel(String errMsg) {
                                    // 调出层验证用户点取消
                                    Log.i("AuthFirstActivity", "onCancel:" + errMsg);
                                }

                                @Override
                                public void onError(String errMsg, com.meituan.android.yoda.retrofit.Error error) {
                                    // Errors send an analytics event carrying the account name,
                                    // then log the message; no toast or retry follows.
                                    Map<String, Object> paramMap = AnalyseUtils.newParamMap();
                                    paramMap.put("account", uname);
                                    AnalyseUtils.sendEvent(
                                            AuthListActivity.this, "b_oa_409nkm4f_mc", "c_oa_fm9wbq00", paramMap);
                                    Log.i("AuthFirstActivity", "onError:" + errMsg + "---" + error.message);
                                }
                            })
                    .registerBusinessUIConfig(YodaUIConfig.a()
                            .a(businessJSONO)
                            .a("登录认证"))
                    .startConfirm(yodaCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void needDegraded() {}

    /**
     * Opens the web view for a result, so its outcome comes back through onActivityResult.
     */
    @Override
    public void openCommonWeb(String code) {
        if (PatchProxy.isSupport(new Object[] {code}, this, changeQuickRedirect, 13884052)) {
            PatchProxy.accessDispatch(new Object[] {code}, this, changeQuickRedirect, 13884052);
            return;
        }
        CommonWebViewActivity.startForResult(this, code);
    }

    /**
     * Only the message is shown; the type argument does not change how the error looks.
     */
    @Override
    public void showError(int type, String msg) {
        if (PatchProxy.isSupport(new Object[] {type, msg}, this, changeQuickRedirect, 3754088)) {
            PatchProxy.accessDispatch(new Object[] {type, msg}, this, changeQuickRedirect, 3754088);
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15576965)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15576965);
            return;
        }
        // Skips the dialog while the activity is finishing, so no new window is attached to a
        // closing screen.
        if (!isFinishing()) {
            dialogManager.showProgressDialog(getString(R.string.pls_wait));
        }
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15817179)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15817179);
            return;
        }
        // Runs with no finishing check, so it is also called from onLoginSuccess right before the
        // activity closes.
        dialogManager.dismissProgressDialog();
    }
}
