/*
 * AuthActivity shows a screen for one second-factor method, read from the intent extras that
 * start() writes under the same keys. In onCreate it may instead hand off to AuthListActivity and
 * close. Pressing the action button starts the single listed method. For SMS it asks the presenter
 * to check the phone and account. The IAuthListView callbacks then handle the outcome: a match
 * opens the SMS code screen, a mismatch shows a toast, and a request for an image code shows a
 * dialog whose confirm button reruns the same check. The remaining view callbacks have empty
 * bodies, so calls to them change nothing on this screen.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AuthListPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.IAuthListView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;

import java.util.ArrayList;

public class AuthActivity extends BaseActivity implements View.OnClickListener, IAuthListView {
    /**
     * Robust hot-fix hook read by each PatchProxy check below: when it holds a patch for that
     * method's id, the patch runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built in onCreate with this activity as its view, so null before onCreate runs.
     */
    public AuthListPresenter presenter;
    public DialogManager dialogManager;
    public ArrayList<String> authList;
    public String uname;
    public String phone;
    public String interCode;
    public ArrayList<com.meituan.ssologin.entity.AuthFactor> factorList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4691654)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4691654);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        this.presenter = new AuthListPresenter(this);
        // These extra keys must match the ones start() writes, or the fields stay null.
        this.phone = getIntent().getStringExtra("intent_key_phone");
        this.interCode = getIntent().getStringExtra("intent_key_inter_code");
        this.uname = getIntent().getStringExtra("intent_key_uname");
        this.authList = getIntent().getStringArrayListExtra("intent_key_auth_list");
        // The cast is unchecked, and a missing extra gives null, which is replaced by an empty
        // list so the loop in normalizeFactorCodes never sees null.
        this.factorList = (ArrayList) getIntent().getSerializableExtra("intent_key_factor_list");
        if (null == this.factorList) {
            this.factorList = new ArrayList<>();
        }
        // Codes are normalized only when authList has entries, so with a null or empty authList
        // the factors keep the server's codes.
        if (null != this.authList && this.authList.size() > 0) {
            normalizeFactorCodes(this.factorList);
            // A one-entry list holding "factorList" hands the normalized factors to
            // AuthListActivity, and this activity closes. finish() only schedules the close, so
            // the rest of onCreate still runs.
            if (this.authList.size() == 1 && "factorList".equals(this.authList.get(0))) {
                AuthListActivity.launch(this, this.uname, this.factorList, this.phone, this.interCode);
                finish();
            }
        }
        this.dialogManager = new DialogManager(this);
        if (null != SsoLoginAgent.instance.getBuilder() && !SsoLoginAgent.instance.getBuilder().isShowFeedback()) {
            // View.GONE means the button takes no layout space when feedback is turned off. A
            // null builder leaves it shown.
            findViewById(R.id.mFeedBackBtn).setVisibility(View.GONE);
        }
    }

    /**
     * Packs the arguments into the extras that onCreate reads. Both lists are ArrayLists, so they
     * travel as a string list and a Serializable. The launch goes through
     * HijackActivityApi.startActivity instead of calling startActivity on the context.
     */
    public static void start(Activity context, String uname, ArrayList<String> authList, String phone, String interCode, ArrayList<com.meituan.ssologin.entity.AuthFactor> factors) {
        if (PatchProxy.isSupport(new Object[]{context, uname, authList, phone, interCode, factors}, null, changeQuickRedirect, 10812636)) {
            PatchProxy.accessDispatch(new Object[]{context, uname, authList, phone, interCode, factors}, null, changeQuickRedirect, 10812636);
            return;
        }
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra("intent_key_uname", uname);
        intent.putExtra("intent_key_auth_list", authList);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("intent_key_inter_code", interCode);
        intent.putExtra("intent_key_factor_list", factors);
        HijackActivityApi.startActivity(context, intent);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 16428738)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 16428738);
            return;
        }
        // Only the feedback, action and back button ids are handled; clicks from any other view do
        // nothing.
        int viewId = v.getId();
        if (R.id.mFeedBackBtn == viewId) {
            Utils.showContactDialog(this, this.dialogManager);
        } else if (R.id.mActionBtn == viewId) {
            // Nothing happens unless authList holds exactly one entry.
            if (null != this.authList && this.authList.size() > 0 && this.authList.size() == 1) {
                if ("smsCode".equals(this.authList.get(0))) {
                    // The presenter gets country code and phone joined by a dash, e.g. interCode
                    // "86" and phone "12345" become "86-12345", plus the device id and a null last
                    // argument.
                    this.presenter.checkPhoneAndMis(this.interCode + "-" + this.phone, this.uname, Utils.getDeviceId((Context) this), null);
                } else if ("pwd".equals(this.authList.get(0))) {
                    // Opens password entry for the same account and phone; no check runs here
                    // first.
                    JTLoginActivity.launchPasswordAuth(this, 2, this.uname, this.phone);
                } else if ("face".equals(this.authList.get(0))) {
                    // face authentication is not started from this screen
                }
            }
        } else if (R.id.mBackBtn == viewId) {
            finish();
        }
    }

    // Maps the server's factor codes to the short codes used locally.
    private void normalizeFactorCodes(ArrayList<com.meituan.ssologin.entity.AuthFactor> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 5473257)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 5473257);
            return;
        }
        // Codes are rewritten in place, so the same AuthFactor objects later passed to
        // AuthListActivity carry the short codes. For example, "AccountPwd" becomes "pwd". Unknown
        // codes stay as they are, and since no short code equals a later long code, each factor
        // changes at most once.
        for (com.meituan.ssologin.entity.AuthFactor factor : list) {
            if ("AccountPwd".equals(factor.getCode())) {
                factor.setCode("pwd");
            }
            if ("FaceRecognition".equals(factor.getCode())) {
                factor.setCode("face");
            }
            if ("SmsCode".equals(factor.getCode())) {
                factor.setCode("smsCode");
            }
        }
    }

    /**
     * Empty implementations: web, login, progress, device-trust, degrade and Yoda callbacks have
     * no effect on this screen.
     */
    @Override
    public void openCommonWeb(String url) {
    }

    @Override
    public void onLoginSuccess(LoginResponse data) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void openDeviceWeb(String url) {
    }

    @Override
    public void needDegraded() {
    }

    @Override
    public void onDeviceTrustSuccess(LoginResponse data) {
    }

    @Override
    public void onYodaVerify(String verifyUrl, int type) {
    }

    @Override
    public void showError(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, 13331530)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, 13331530);
            return;
        }
        // The code argument is ignored; only msg is shown, as a short toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPhoneMatched() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5483703)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5483703);
            return;
        }
        Utils.log(this, "检查手机号和mis是否匹配成功");
        // Carries phone, country code and account to the SMS code screen, with fromExtraKey set to
        // 2.
        Intent intent = new Intent(this, SmsCaptchaCodeActivity.class);
        intent.putExtra(SmsCaptchaCodeActivity.phoneNumberExtraKey, this.phone);
        intent.putExtra(SmsCaptchaCodeActivity.countryCodeExtraKey, this.interCode);
        intent.putExtra(SmsCaptchaCodeActivity.accountExtraKey, this.uname);
        intent.putExtra(SmsCaptchaCodeActivity.fromExtraKey, 2);
        HijackActivityApi.startActivity(this, intent);
    }

    @Override
    public void onPhoneMismatch(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 5519630)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 5519630);
            return;
        }
        Utils.log(this, "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + msg);
        // The mismatch message is shown as is, and the user stays on this screen.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNeedImageCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12664298)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12664298);
            return;
        }
        Utils.log(this, "检查手机号和mis是否匹配 需要图形验证码");
        // On confirm, the dialog reruns the same phone and account check with the same joined
        // "code-phone" value and device id; cancel does nothing.
        ImgAuthCodeFragment fragment = ImgAuthCodeFragment.newInstance(this.uname);
        fragment.setDialogListener(new DialogManager.OnCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                AuthActivity.this.presenter.checkPhoneAndMis(AuthActivity.this.interCode + "-" + AuthActivity.this.phone, AuthActivity.this.uname, Utils.getDeviceId((Context) AuthActivity.this), null);
            }

            @Override
            public void onNegativeClick() {
            }
        });
        // The fragment is added with a tag and no container view. commitAllowingStateLoss lets the
        // add go through even after the activity state is saved, at the cost of losing it on
        // restore.
        getFragmentManager().beginTransaction().add(fragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }
}
