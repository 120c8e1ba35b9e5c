/*
 * AuthFirstController runs the first factor of a login factor list on behalf of a host
 * FragmentActivity and handles the outcome as an IAuthListView. startAuth must come first, because
 * it stores the country code, phone, account and factors that later callbacks read. It then
 * branches on the first factor: an SMS factor runs a phone and account check, a password factor
 * opens password entry, and trusted-device or face factors ask the presenter for a Yoda code.
 * onYodaVerify runs the Yoda confirmation and logs in with the returned ticket and token. A
 * successful login goes either straight to a JTLoginActivity host or, as JSON, to a screen picked
 * by renewal state or global login pattern.
 */
package com.meituan.ssologin.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.RenewalSsoidInstance;
import com.meituan.ssologin.config.GlobalLoginPattern;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AuthListPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.IAuthListView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;

import java.util.List;

import org.json.JSONObject;

public class AuthFirstController implements IAuthListView {
    /**
     * Robust hot-fix hook: when it holds a patch for a method's id, the patch runs and that
     * method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AuthListPresenter presenter;
    /**
     * Host used as context for every intent, toast, device-id lookup and fragment transaction
     * below.
     */
    public FragmentActivity activity;
    /**
     * These fields are null until startAuth sets them, and the callbacks and the image-code retry
     * read them afterwards.
     */
    public List<AuthFactor> factors;
    public String uname;
    public String phone;
    public String interCode;

    public AuthFirstController(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 3223047)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 3223047);
            return;
        }
        this.activity = activity;
        // The presenter is given this controller as its view.
        this.presenter = new AuthListPresenter(this);
    }

    public void startAuth(String interCode, String phone, String uname, List<AuthFactor> factors) {
        if (PatchProxy.isSupport(new Object[]{interCode, phone, uname, factors}, this, changeQuickRedirect, 14832260)) {
            PatchProxy.accessDispatch(new Object[]{interCode, phone, uname, factors}, this, changeQuickRedirect, 14832260);
            return;
        }
        this.interCode = interCode;
        this.phone = phone;
        this.uname = uname;
        this.factors = factors;
        // A null or empty factor list leaves the fields set but starts nothing.
        if (factors != null && factors.size() > 0) {
            // Normalization rewrites codes in place, so the caller's AuthFactor objects are
            // changed too.
            normalizeFactorCodes(factors);
            // Only the first factor is used. The comparisons ignore case, so "SmsCode" would match
            // "smsCode" even without normalization.
            AuthFactor authFactor = factors.get(0);
            if (authFactor.getCode().equalsIgnoreCase("smsCode")) {
                // The phone is sent as country code, dash, number; e.g. "86" and "12345" give
                // "86-12345".
                this.presenter.checkPhoneAndMis(this.interCode + "-" + phone, this.uname, Utils.getDeviceId((Context) this.activity), null);
            } else if (authFactor.getCode().equalsIgnoreCase("pwd")) {
                JTLoginActivity.launchPasswordAuth(this.activity, 2, this.uname, phone);
            } else if (authFactor.getCode().equalsIgnoreCase("TrustedDevice")) {
                // Trusted device and face both fetch a Yoda code and differ only in the type
                // argument, 2 or 1. These are the values onYodaVerify branches on.
                this.presenter.getYodaCode(this.uname, Utils.getDeviceId((Context) this.activity), 2);
            } else if (authFactor.getCode().equalsIgnoreCase("face")) {
                this.presenter.getYodaCode(this.uname, Utils.getDeviceId((Context) this.activity), 1);
            }
        }
    }

    // Maps the server's factor codes to the short codes used locally.
    private void normalizeFactorCodes(List<AuthFactor> factors) {
        if (PatchProxy.isSupport(new Object[]{factors}, this, changeQuickRedirect, 6477446)) {
            PatchProxy.accessDispatch(new Object[]{factors}, this, changeQuickRedirect, 6477446);
            return;
        }
        // Same in-place mapping as in AuthActivity: known server codes become short codes, others
        // are left alone, and each factor changes at most once.
        for (AuthFactor factor : factors) {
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

    @Override
    public void onLoginSuccess(LoginResponse data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 8511509)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 8511509);
            return;
        }
        Utils.log(this, "yoda人脸登录成功");
        // A JTLoginActivity host handles the response itself, and no JSON is built.
        if (this.activity instanceof JTLoginActivity) {
            ((JTLoginActivity) this.activity).onLoginSuccess(data);
            return;
        }
        // Any exception here, such as a JSONException or a null getData(), is printed and
        // swallowed, so no next screen opens.
        try {
            hideProgress();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssoid", data.getData().getSsoid());
            jsonObject.put("tgc", data.getData().getTgc());
            jsonObject.put("tgcCookieExpireTime", data.getData().getTgcCookieExpireTime());
            jsonObject.put("tgcCookieName", data.getData().getTgcCookieName());
            jsonObject.put("account", data.getData().getAccount());
            jsonObject.put("firstLoginType", data.getData().getFirstLoginType());
            // Renewal wins over login pattern. Otherwise pattern 1 goes to JTLoginActivity,
            // pattern 2 goes to VerifyAccountAndPhoneActivity, and any other value opens nothing.
            if (RenewalSsoidInstance.instance.getRenewing()) {
                RenewalSsoActivity.start(this.activity, jsonObject.toString());
            } else if (1 == GlobalLoginPattern.getLoginPattern()) {
                JTLoginActivity.launchOtherLoginSuccess(this.activity, jsonObject.toString());
            } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                VerifyAccountAndPhoneActivity.startOtherLoginSuccess(this.activity, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void needDegraded() {
    }

    @Override
    public void onDeviceTrustSuccess(LoginResponse data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 15698952)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 15698952);
            return;
        }
        Utils.log("AuthFirstController", "设备认证登录成功");
        // Same host shortcut as onLoginSuccess: a JTLoginActivity host gets the response directly.
        if (this.activity instanceof JTLoginActivity) {
            ((JTLoginActivity) this.activity).onLoginSuccess(data);
            return;
        }
        try {
            hideProgress();
            // The JSON has five fields and no firstLoginType. It always goes to
            // DeviceTrustSuccessActivity, whatever the renewal state or login pattern.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssoid", data.getData().getSsoid());
            jsonObject.put("tgc", data.getData().getTgc());
            jsonObject.put("tgcCookieExpireTime", data.getData().getTgcCookieExpireTime());
            jsonObject.put("tgcCookieName", data.getData().getTgcCookieName());
            jsonObject.put("account", data.getData().getAccount());
            DeviceTrustSuccessActivity.start(this.activity, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openDeviceWeb(String verifyUrl) {
        if (PatchProxy.isSupport(new Object[]{verifyUrl}, this, changeQuickRedirect, 10267130)) {
            PatchProxy.accessDispatch(new Object[]{verifyUrl}, this, changeQuickRedirect, 10267130);
            return;
        }
        hideProgress();
        // Opens the URL through startWithHostUrl, unlike openCommonWeb, which uses startForResult.
        CommonWebViewActivity.startWithHostUrl(this.activity, verifyUrl);
    }

    @Override
    public void onPhoneMatched() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7302073)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7302073);
            return;
        }
        hideProgress();
        Utils.log("AuthFirstController", "检查手机号和mis是否匹配成功");
        Intent intent = new Intent(this.activity, SmsCaptchaCodeActivity.class);
        intent.putExtra(SmsCaptchaCodeActivity.phoneNumberExtraKey, this.phone);
        intent.putExtra(SmsCaptchaCodeActivity.countryCodeExtraKey, this.interCode);
        intent.putExtra(SmsCaptchaCodeActivity.accountExtraKey, this.uname);
        // The extras match those AuthActivity sends, including fromExtraKey 2.
        intent.putExtra(SmsCaptchaCodeActivity.fromExtraKey, 2);
        HijackActivityApi.startActivity(this.activity, intent);
    }

    @Override
    public void onPhoneMismatch(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 3248387)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 3248387);
            return;
        }
        hideProgress();
        Utils.log("AuthFirstController", "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + msg);
        Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNeedImageCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10504879)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10504879);
            return;
        }
        hideProgress();
        Utils.log("AuthFirstController", "检查手机号和mis是否匹配 需要图形验证码");
        ImgAuthCodeFragment fragment = ImgAuthCodeFragment.newInstance(this.uname);
        fragment.setDialogListener(new DialogManager.OnCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                // Retries the check with the fields stored by startAuth, so it relies on startAuth
                // having run.
                AuthFirstController.this.presenter.checkPhoneAndMis(AuthFirstController.this.interCode + "-" + AuthFirstController.this.phone, AuthFirstController.this.uname, Utils.getDeviceId((Context) AuthFirstController.this.activity), null);
            }

            @Override
            public void onNegativeClick() {
            }
        });
        // Uses the framework getFragmentManager rather than the support fragment manager of the
        // FragmentActivity. The fragment is added headless under a tag, and the commit is allowed
        // after state save.
        this.activity.getFragmentManager().beginTransaction().add(fragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    @Override
    public void onYodaVerify(String verifyUrl, final int type) {
        if (PatchProxy.isSupport(new Object[]{verifyUrl, Integer.valueOf(type)}, this, changeQuickRedirect, 7379858)) {
            PatchProxy.accessDispatch(new Object[]{verifyUrl, Integer.valueOf(type)}, this, changeQuickRedirect, 7379858);
            return;
        }
        hideProgress();
        try {
            JSONObject options = new JSONObject();
            // A failure while filling options is only printed, and the confirmation still starts
            // with whatever options were already set. The cancel and error actions both jump to
            // the same in-app assist page, with the account appended.
            try {
                options.put("faceFaqShowFaqEntry", true);
                options.put("faceFaqActionTitle", "人脸认证遇到问题");
                options.put("faceFaqActionTitleColor", "#FE8C00");
                options.put("cancelActionJumpURL", "ssologin://www.sso-login.example/jiaotu/commonweb?openinapp=1&type=assist&account=" + this.uname);
                options.put("errorActionJumpURL", "ssologin://www.sso-login.example/jiaotu/commonweb?openinapp=1&type=assist&account=" + this.uname);
                options.put("errorActionTitle", "无法识别");
                options.put("cancelActionTitle", "无法识别");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Chain order: create the confirm instance with the listener, register the UI config
            // built from options and a title, then start it on verifyUrl. Any exception is printed
            // and swallowed.
            YodaConfirm.getInstance(this.activity, new YodaResponseListener() {
                @Override
                public void onYodaResponse(String ticket, String token) {
                    // For example, face passes type 1 and calls login, while trusted device passes
                    // 2 and calls loginDirect; any value other than 1 takes loginDirect.
                    if (type == 1) {
                        AuthFirstController.this.presenter.login(AuthFirstController.this.uname, ticket, token, Utils.getDeviceId((Context) AuthFirstController.this.activity));
                    } else {
                        AuthFirstController.this.presenter.loginDirect(AuthFirstController.this.uname, ticket, token, Utils.getDeviceId((Context) AuthFirstController.this.activity));
                    }
                    Utils.log("AuthFirstController", "onYodaResponse:" + ticket + "-" + token + "&type=" + type);
                }

                @Override
                public void onCancel(String message) {
                    Utils.log("AuthFirstController", "onCancel:" + message);
                }

                @Override
                public void onError(String code, com.meituan.android.yoda.retrofit.Error error) {
                    Utils.log("AuthFirstController", "onError:" + code + "---" + error.message);
                }
            }).registerBusinessUIConfig(YodaUIConfig.a().a(options).a("登录认证")).startConfirm(verifyUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, 2806146)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, 2806146);
            return;
        }
        hideProgress();
        // The code argument is ignored; only msg is shown.
        Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openCommonWeb(String verifyUrl) {
        if (PatchProxy.isSupport(new Object[]{verifyUrl}, this, changeQuickRedirect, 1103247)) {
            PatchProxy.accessDispatch(new Object[]{verifyUrl}, this, changeQuickRedirect, 1103247);
            return;
        }
        hideProgress();
        // startForResult launches the page from the host activity, so any result returns to the
        // host, not to this controller.
        CommonWebViewActivity.startForResult(this.activity, verifyUrl);
    }
}
