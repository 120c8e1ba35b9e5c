/*
 * Runs the screen where a user enters an SMS code for login or for a verification step. fromType
 * comes from the launching Intent and decides three things: whether a send waits on the stored
 * last-send time, what the entered code is submitted as, and which screen follows success.
 * SmsCaptchaPresenter does the network work and reports back through the ISmsCaptchaView callbacks
 * here. Those callbacks update the phone text, start or stop the resend countdown, clear the code
 * view, or open dialogs and other activities. A send time kept in QuickPreferences is shared
 * across instances, so reopening the screen continues a countdown that is already running instead
 * of sending again.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.ssologin.R;
import com.meituan.ssologin.RenewalSsoidInstance;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.config.GlobalLoginPattern;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.SmsCaptchaPresenter;
import com.meituan.ssologin.utils.AnalyseUtils;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.QuickPreferences;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.ISmsCaptchaView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;
import com.meituan.ssologin.view.widget.AuthCodeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SmsCaptchaCodeActivity extends BaseActivity implements ISmsCaptchaView {

    //手机号码 extra
    public static String phoneNumberExtraKey = "key_phone_number";
    //账号 extra
    public static String accountExtraKey = "key_account";
    //从哪个入口进来
    public static String fromExtraKey = "key_from";
    //手机区号extra
    public static String countryCodeExtraKey = "intent_key_country_code";
    //重发验证码间隔时间，单位秒
    public static long resendIntervalSeconds = 60;
    //上次发送验证码时间 sp key
    public static String sendCaptchaTimePrefKey = "sp_key_send_captcha_time";

    public TextView phoneText;
    public Button timerButton;
    public TextView backButton;
    public TextView feedbackButton;
    public TextView authFailView;
    public AuthCodeView authCodeView;

    public String phoneNumber;
    public String countryCode;
    public String account;
    /**
     * Entry mode from the Intent, 0 when the extra is absent. submitCode sends 0 to smsLogin and 1
     * to 4 to verifySmsCaptcha. 2 shows the auth-fail view and requests assist at once. 4 skips
     * the send-time check and opens the device-trust success screen after login.
     */
    public int fromType;
    /**
     * Seconds the next countdown runs for. onCreate shortens it when a code was sent recently, and
     * the countdown sets it back to resendIntervalSeconds when it ends.
     */
    public long remainingSeconds = resendIntervalSeconds;
    public SmsCaptchaPresenter presenter;
    /**
     * Set from the countdown's onSubscribe callback. It is disposed when the countdown reaches
     * zero or the activity is destroyed.
     */
    public Disposable countdownDisposable;
    public AuthFirstController authFirstController;
    public DialogManager dialogManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_captcha);

        phoneNumber = getIntent().getStringExtra(phoneNumberExtraKey);
        countryCode = getIntent().getStringExtra(countryCodeExtraKey);
        account = getIntent().getStringExtra(accountExtraKey);
        // An absent extra gives 0, which submitCode treats as a direct SMS login.
        fromType = getIntent().getIntExtra(fromExtraKey, 0);

        dialogManager = new DialogManager(this);
        // Created before initViews, because initViews may call presenter.requestAssist when
        // fromType is 2.
        presenter = new SmsCaptchaPresenter(this, fromType);

        //登录二次认证第一步
        authFirstController = new AuthFirstController(this);
        initViews();
        // 设备信任首次触发的时候不用判断时间
        if (fromType == 4){
            // Device-trust mode always sends on entry, ignoring any earlier send time.
            // onCaptchaSent also never records a time for this mode.
            presenter.sendSmsCaptcha(countryCode + "-" + phoneNumber, account, Utils.getDeviceId(this));
        } else {
            // Seconds since the stored send time, floored at 0 so a clock moved backwards cannot
            // make the wait longer than the full interval. A stored 0, written after login success
            // or a secondary-auth handoff, makes the gap huge, so a new code is sent.
            long timeNow = System.currentTimeMillis();
            // 时间间隔
            long interval = Math.max(0, (timeNow - QuickPreferences.getInstance().getLong(sendCaptchaTimePrefKey, 0)) / 1000);
            if (interval >= resendIntervalSeconds) {
                presenter.sendSmsCaptcha(countryCode + "-" + phoneNumber, account, Utils.getDeviceId(this));
            } else {
                // Example: a code sent 15 s ago gives interval 15, so remainingSeconds becomes 60
                // - 15 = 45 and the countdown resumes without sending a new SMS.
                remainingSeconds = resendIntervalSeconds - interval;
                startCountdown();
            }
        }
        // Must run after initViews, since the listeners are attached to the views that initViews
        // looks up.
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //助手验证成功，重新登录
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Runs only for request code 101 with RESULT_OK. The login is then retried through the
            // assist path, using the same account and device id.
            Utils.log(this, "同事辅助验证成功");
            //重新登录
            presenter.loginAfterAssist(account, Utils.getDeviceId(this));
        }
    }

    private void initViews() {
        authFailView = findViewById(R.id.auth_fail);
        backButton = findViewById(R.id.mBackBtn);
        phoneText = findViewById(R.id.mPhoneText);
        timerButton = findViewById(R.id.mTimerText);
        feedbackButton = findViewById(R.id.mFeedbackBtn);
        authCodeView = findViewById(R.id.mAuthCodeView);
        phoneText.setText("正在发送验证码至 +" + countryCode + "-" + phoneNumber);
        // Assist mode shows the failure entry instead of feedback, and calls requestAssist with
        // true right away, before any code is typed.
        if(fromType == 2){
            authFailView.setVisibility(View.VISIBLE);
            feedbackButton.setVisibility(View.GONE);
            presenter.requestAssist(account, true);
        }else{
            feedbackButton.setVisibility(View.VISIBLE);
            // Feedback stays visible when no builder is configured; it is hidden only when a
            // builder exists and disables it.
            if(SsoLoginAgent.instance.getBuilder()!=null && !SsoLoginAgent.instance.getBuilder().isShowFeedback()){
                feedbackButton.setVisibility(View.GONE);
            }
            authFailView.setVisibility(View.GONE);
        }
    }

    private void startCountdown() {
        disableResendButton();

        // Ticks start at 0 immediately, then one per second, and are handled on the main thread
        // because they touch views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long second) throws Exception {
                                // The tick count is compared with remainingSeconds. With 60, tick
                                // 0 shows 60, tick 59 shows 1, and tick 60 takes the else branch.
                                if (second != remainingSeconds) {
                                    timerButton.setText(((remainingSeconds - second) + "秒后重新获取"));
                                } else {
                                    enableResendButton();
                                    // Reset so that the next countdown, after a fresh send, runs
                                    // the full interval again.
                                    remainingSeconds = resendIntervalSeconds;
                                    if (countdownDisposable != null) {
                                        countdownDisposable.dispose();
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        },
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // The disposable arrives here before the first tick, so the
                                // end-of-countdown branch can stop its own subscription.
                                countdownDisposable = disposable;
                            }
                        }
                );
    }

    private void enableResendButton() {
        timerButton.setText(getString(R.string.re_get));
        timerButton.setEnabled(true);
    }

    private void disableResendButton() {
        timerButton.setEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is disposed here so that no tick runs setText on views of a destroyed
        // activity.
        dialogManager.dismissDialog();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void showProgress() {
        dialogManager.showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        dialogManager.dismissProgressDialog();
        // The focus call is delayed 500 ms, after the progress dialog is dismissed, and any
        // exception it throws is ignored.
        authCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    authCodeView.focusInput();

                }catch (Exception e){}
            }
        },500);
    }

    @Override
    public void showImgCaptchaForResend() {
        Utils.log(this, "发送短信验证码需要校验图形验证码");
        // The button is re-enabled, since no SMS went out. The new send happens only from the
        // fragment's positive click.
        enableResendButton();

        ImgAuthCodeFragment dialogFragment=null;
        // Modes 1 and 3 open the fragment in its verify scene; every other mode uses the plain
        // account instance.
        if (fromType == 1 || fromType == 3) {
            dialogFragment = ImgAuthCodeFragment.newInstanceForScene(account, ImgAuthCodeFragment.SCENE_VERIFY);
        }else{
            dialogFragment = ImgAuthCodeFragment.newInstance(account);
        }

        dialogFragment.setDialogListener(new DialogManager.OnCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                presenter.sendSmsCaptcha(countryCode + "-" + phoneNumber, account, Utils.getDeviceId(SmsCaptchaCodeActivity.this));
            }

            @Override
            public void onNegativeClick() {
            }
        });

        // commitAllowingStateLoss lets the fragment be added even when this callback arrives after
        // the activity state has been saved.
        getFragmentManager().beginTransaction()
                .add(dialogFragment, "ImgAuthCodeFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void showImgCaptchaForVerify() {
        ImgAuthCodeFragment dialogFragment=null;
        if (fromType == 1 || fromType == 3) {
            dialogFragment = ImgAuthCodeFragment.newInstanceForScene(account, ImgAuthCodeFragment.SCENE_VERIFY);
        }else{
            dialogFragment = ImgAuthCodeFragment.newInstance(account);
        }

        dialogFragment.setDialogListener(new DialogManager.OnCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                // The code is read from authCodeView when the fragment confirms, not when the
                // dialog opens, so the digits the user typed are resubmitted.
                presenter.verifySmsCaptcha(account, countryCode + "-" + phoneNumber, authCodeView.getAuthCode(), Utils.getDeviceId(SmsCaptchaCodeActivity.this));
            }

            @Override
            public void onNegativeClick() {

            }
        });

        getFragmentManager().beginTransaction()
                .add(dialogFragment, "ImgAuthCodeFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void openFeedbackPage(String url) {
        CommonWebViewActivity.startWithHostUrl(this, url);
    }

    @Override
    public void openHelpPage(String url) {
        CommonWebViewActivity.startForResult(this, url);
    }

    @Override
    public void showErrorToast(int errorCode, String notice) {
        Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCaptchaSent() {
        Utils.log(this, "发送短信验证码成功");
        phoneText.setText("验证码已发送至 +" + countryCode + "-" + phoneNumber);
        // Only non-device-trust sends are timestamped, because only those modes check the
        // timestamp in onCreate.
        if(fromType != 4){
            QuickPreferences.getInstance().putLong2(sendCaptchaTimePrefKey, System.currentTimeMillis());
        }
        //倒计时
        startCountdown();
    }

    @Override
    public void onCaptchaSendFailed(String reason) {
        Utils.log(this, "发送短信验证码失败 失败原因{" + reason + "}");
        // An empty reason shows no toast, but the text and the resend button are updated either
        // way.
        if(!TextUtils.isEmpty(reason)){
            Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        }
        phoneText.setText("验证码发送失败");
        enableResendButton();
    }

    @Override
    public void onCaptchaVerifyFailed(String reason) {
        Utils.log(this, "校验短信验证码失败 失败原因{" + reason + "}");
        if(!TextUtils.isEmpty(reason)){
            Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        }
        // Clearing lets the user type a new code. Input-complete fires submitCode again once the
        // view is full.
        authCodeView.clearCode();
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        AnalyseUtils.sendEvent(this, "b_oa_5dc63zuu_mc", "c_oa_e82mgbkk", AnalyseUtils.newParamMap());
        Utils.log(this, "短信验证码登录成功");
        // Storing 0 makes the next entry to this screen send a code immediately instead of
        // resuming a countdown.
        QuickPreferences.getInstance().putLong2(sendCaptchaTimePrefKey, 0);
        authCodeView.clearCode();
        Utils.hideKeyboard(this);
        try {
            JSONObject json = new JSONObject();
            json.put("ssoid", response.getData().getSsoid());
            json.put("tgc", response.getData().getTgc());
            json.put("tgcCookieExpireTime", response.getData().getTgcCookieExpireTime());
            json.put("tgcCookieName", response.getData().getTgcCookieName());
            json.put("account", response.getData().getAccount());
            json.put("firstLoginType", response.getData().getFirstLoginType());
            // Device-trust mode opens its success screen and does not call finish. All other modes
            // hand the JSON of six fields to a follow-up screen and then finish.
            if(fromType == 4){
                DeviceTrustSuccessActivity.start(this, json.toString());
            }else {
                // A running ssoid renewal takes priority over the login pattern. Pattern 1 and
                // pattern 2 each have a target, and any other pattern only finishes this screen.
                if (RenewalSsoidInstance.instance.getRenewing()) {
                    RenewalSsoActivity.start(this, json.toString());
                }else if (1 == GlobalLoginPattern.getLoginPattern()) {
                    JTLoginActivity.launchOtherLoginSuccess(this, json.toString());
                } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                    VerifyAccountAndPhoneActivity.startOtherLoginSuccess(this, json.toString());
                }
                finish();
            }

        } catch (Exception e) {
            // Any exception while reading the response or launching the next screen is printed,
            // and the user stays on this page.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginFailed(String reason) {
        Utils.log(this, "短信验证码登录失败" + reason);
        if(!TextUtils.isEmpty(reason)){
            Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        }
        authCodeView.clearCode();
    }

    @Override
    public void showAccountLockedDialog(@NonNull String notice) {
        Utils.log(this, "图形验证码页面  账号已被锁定 " + notice);
        SpannableString ss = new SpannableString(notice);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        // The colour span covers the whole notice, from index 0 to its length.
        ss.setSpan(span, 0, notice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(ss);
        builder.setPositiveButton(getString(R.string.call_6000), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //拨打电话
                Utils.callPhone(SmsCaptchaCodeActivity.this);
            }
        });
        builder.setNegativeButton(getString(R.string.sso_ignore), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The code is cleared on every dismissal, whichever button was pressed.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                authCodeView.clearCode();
            }
        });
        builder.show();
    }

    @Override
    public void needDegraded() {
        // The toast is shown first, then the degraded login flow is launched; this activity is not
        // finished here.
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();

        JTLoginActivity.launchDegraded(this);
    }

    @Override
    public void showImageCaptchaWarning(@NonNull String notice) {
        Utils.log(this, "输入图形验证码获得警告 " + notice);
        SpannableString ss = new SpannableString(notice);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        ss.setSpan(span, 0, notice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(ss);
        builder.setPositiveButton(getString(R.string.sso_know), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                authCodeView.clearCode();
            }
        });

        // The positive button already clears the code, and its dismiss also reaches this listener,
        // so clearing runs for back-press dismissal as well.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                authCodeView.clearCode();
            }
        });
        builder.show();
    }

    @Override
    public void showChangePasswordDialog(String notice) {
        dialogManager.showAlertDialog(notice, new DialogManager.OnCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                // Mode 2 of the account-and-phone verification screen is opened; the dialog's
                // label says it changes the password.
                VerifyAccountAndPhoneActivity.start(SmsCaptchaCodeActivity.this, account, 2);
            }

            @Override
            public void onNegativeClick() {
            }
        }, "取消", "修改密码");
    }

    @Override
    public void navigateToResetPassword() {
        Utils.log(this, "跳转到重置密码");
        authCodeView.clearCode();
        Utils.hideKeyboard(this);
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("intent_key_account", account);
        HijackActivityApi.startActivity(this, intent);
    }

    @Override
    public void onSecondaryAuthRequired(List<String> secondFactorList, List<AuthFactor> factors) {
        Utils.log(this, "登录流程走完，但是需要二次认证");
        // The send time is reset so a later visit sends a fresh code.
        QuickPreferences.getInstance().putLong2(sendCaptchaTimePrefKey, 0);
        authCodeView.clearCode();
        // The in-place controller is used only when the builder exists, enables auth-first, and
        // factors is non-null and non-empty. Otherwise AuthActivity is opened.
        if(SsoLoginAgent.instance.getBuilder()!=null && SsoLoginAgent.instance.getBuilder().isAuthFirst() && factors!=null && factors.size()>0) {
            showProgress();
            authFirstController.startAuth(countryCode, phoneNumber, account, factors);
        }else {
            // The casts assume the presenter passes ArrayList instances; any other List type
            // throws ClassCastException here.
            AuthActivity.start(this, account, (ArrayList<String>) secondFactorList, phoneNumber, countryCode,(ArrayList<AuthFactor>)factors);
        }
    }

    private void bindListeners() {
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });

        authFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });

        authCodeView.setOnCodeInputDown(new AuthCodeView.OnCodeInputDown() {
            @Override
            public void onInputDown(String code) {
                // Fires when AuthCodeView reports the input complete, passing the whole code.
                SmsCaptchaCodeActivity.this.submitCode(code);
            }
        });

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code view is cleared along with the resend, so digits from the old code
                // cannot be submitted against the new one.
                presenter.sendSmsCaptcha(countryCode + "-" + phoneNumber, account, Utils.getDeviceId(SmsCaptchaCodeActivity.this));
                authCodeView.clearCode();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submitCode(String authCode) {
        // Values outside 0 to 4 match no case, so the entered code is not submitted at all.
        switch (fromType) {
            case 0:
                presenter.smsLogin(account, countryCode + "-" + phoneNumber, authCode, Utils.getDeviceId(this));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                presenter.verifySmsCaptcha(account, countryCode + "-" + phoneNumber, authCode, Utils.getDeviceId(this));
                break;
        }
    }

    private void showHelpDialog() {
        // With assist off, only the contact dialog appears and the three-item sheet is skipped.
        if(!presenter.isAssistEnabled()){
            Utils.showContactDialog(this, dialogManager);
            return;
        }
        List<SpannableStringBuilder> builderlist = new ArrayList<>();
        builderlist.add(new SpannableStringBuilder("    " + getString(R.string.assist_help)));
        builderlist.add(new SpannableStringBuilder("    " + getString(R.string.send_mail_to_6000)));
        builderlist.add(new SpannableStringBuilder("    " + getString(R.string.tel_to_6000)));
        dialogManager.showSpannableBottomSheet(builderlist, new DialogManager.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int which) {
                // The index matches the order the items were added: 0 is assist, 1 is mail, 2 is
                // phone. The sheet is dismissed before any action runs.
                dialogManager.dismissDialog();
                if (which == 0) {
                    //寻求帮助
                    presenter.requestAssist(account, false);
                } else if (which == 1) {
                    //发送邮件
                    Utils.sendMail(SmsCaptchaCodeActivity.this);
                } else if (which == 2) {
                    //拨打电话
                    Utils.callPhone(SmsCaptchaCodeActivity.this);
                }
            }
        });
    }
}
