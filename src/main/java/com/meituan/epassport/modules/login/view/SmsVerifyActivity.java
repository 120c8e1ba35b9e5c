/*
 * Shows a screen where the user enters an SMS verification code to finish a login or a
 * user-verification step, with a presenter doing the requests. onCreate builds the presenter,
 * wires the views and their Rx click streams, reads the intent extras, then fires the send-code
 * button once so that a code is requested on open. The contract callbacks smsAlreadySend and
 * countdown drive the send button's label and enabled state. loginSuccess and loginFailed pass the
 * result to the global login callback.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.SmsVerifyContract;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.SmsVerifyPresenter;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;

import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;

public class SmsVerifyActivity extends BaseActivity implements SmsVerifyContract.View {

    public Button mCaptchaBtn;
    public Button mCommitBtn;
    public EditText mCaptchaEdit;
    public TextView mCaptchaPhone;
    public String mLogin;
    public String mPartKey;
    public String mMaskMobile;
    public String mBgSource;
    public String mPartType;
    public SmsVerifyContract.Presenter mPresenter;
    /**
     * Intent extra keys read by initData; callers must put values under these exact strings,
     * including "mBgSource" for BG_SOURCE.
     */
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String MASK_MOBILE = "maskmobile";
    public static final String PART_KEY = "partKey";
    public static final String BG_SOURCE = "mBgSource";
    public static final String PART_TYPE = "partType";
    public static final String BEHAVIOR = "behavior";
    /**
     * Read from the BEHAVIOR extra, defaulting to 0; 0 selects the login title in initToolBar, and
     * any other value selects the verify-user texts.
     */
    public int mBehavior;
    public ImageView mIvClear;
    public String mPassword;

    @Override
    public int getBehavior() {
        return mBehavior;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.biz_login_verify_sms, true);
        // The presenter must exist before findView and initData, because initData's performClick
        // runs the send-code handler at once, and that handler calls mPresenter.
        mPresenter = createPresenter();
        findView();
        // initData must follow findView because it writes to mCaptchaPhone and clicks mCaptchaBtn,
        // whose subscription findView sets up; initToolBar comes last because it reads the
        // mBehavior set here.
        initData();
        initToolBar();
    }

    public SmsVerifyContract.Presenter createPresenter() {
        SmsVerifyPresenter smsVerifyPresenter = new SmsVerifyPresenter(this, SchedulerProvider.getInstance());
        // Fills the presenter's dependencies through the injector before it is returned and used.
        InjectManager.getInstance(this).inject(smsVerifyPresenter);
        return smsVerifyPresenter;
    }

    private void initData(){
        Intent intent = getIntent();
        // With no intent every extra stays null, mBehavior stays 0, and no code is requested
        // automatically.
        if (intent!=null){
            mLogin = intent.getStringExtra(LOGIN);
            mPassword = intent.getStringExtra(PASSWORD);
            mMaskMobile = intent.getStringExtra(MASK_MOBILE);
            mPartKey = intent.getStringExtra(PART_KEY);
            mBgSource = intent.getStringExtra(BG_SOURCE);
            mPartType = intent.getStringExtra(PART_TYPE);
            mBehavior = intent.getIntExtra(BEHAVIOR,0);
            if (!TextUtils.isEmpty(mMaskMobile)) {
                // The masked number is put into the biz_phone_captcha format string; an empty or
                // missing number leaves the layout's text unchanged.
                mCaptchaPhone.setText(String.format(getString(R.string.biz_phone_captcha), mMaskMobile));
            }
            // Fires the captcha button's click subscription, so the first code is requested as
            // soon as the screen opens.
            mCaptchaBtn.performClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // SMS-verify work is released on every pause, while the countdown is released only in
        // onDestroy.
        mPresenter.releaseSmsVerify();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.releaseCountdown();
    }

    private void findView() {

        mCaptchaPhone = (TextView) findViewById(R.id.captcha_phone);
        mCaptchaEdit = (EditText) findViewById(R.id.captcha_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mIvClear = (ImageView) findViewById(R.id.biz_iv_clear);

        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(BizThemeManager.theme.getButtonBackground());

        Observable<CharSequence> textChangeEvents = RxTextView.textChanges(mCaptchaEdit);
        Observable<Boolean> focusChangeEvents = RxView.focusChanges(mCaptchaEdit);
        // The clear icon's visibility follows both the text stream and the focus stream of the
        // code field.
        ObservableUtil.bindVisibility(mIvClear,textChangeEvents,focusChangeEvents);
        ObservableUtil.bindClearText(mIvClear,mCaptchaEdit);
        // Pressing Enter in the code field submits it
        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mCommitBtn.performClick();
                }
                // Returning false lets the key event go on to the field's normal handling, even
                // after the commit click.
                return false;
            }
        });

        RxView.clicks(mCaptchaBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mPresenter.verifySms(mLogin, mPartKey,mPartType,mBgSource);
            }
        });
        RxView.clicks(mCommitBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String captcha = mCaptchaEdit.getText().toString();
                // Blank input is stopped here with a toast and never reaches the presenter.
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.show(SmsVerifyActivity.this,"短信验证码不能为空");
                    return;
                }
                mPresenter.verifySmsForLogin(mLogin, mPassword, captcha,mPartKey,mPartType,mBgSource);
            }
        });

    }

    private void initToolBar() {
        // Behavior 0 keeps the layout's button text and uses the login title; any other value
        // relabels both the title and the commit button as verify-user.
        if (mBehavior == 0) {
            setToolbarTitle(R.string.biz_account_login);
        } else {
            mCommitBtn.setText(R.string.verify_user);
            setToolbarTitle(R.string.verify_user);
        }
        // 设置标题
        setToolbarTitleSize(18.0f);
        // 设置右侧view
        setRightViewTextSize(18);
        setRightViewTextColor(R.color.biz_common_green);
    }

    @Override
    public void smsAlreadySend() {
        mCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        // The button stays disabled until countdown reaches 0.
        mCaptchaBtn.setEnabled(false);
    }

    @Override
    public void countdown(int countdownTime) {

        // For countdownTime 5 the button reads "5s后重试"; at 0 that text is replaced by the retrieve
        // label and the button is enabled again, undoing smsAlreadySend.
        mCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", countdownTime));
        if (countdownTime == 0) {
            mCaptchaBtn.setText(R.string.biz_retrieve_code);
            mCaptchaBtn.setEnabled(true);
        }

    }

    @Override
    public void loginSuccess(User user) {

        // User and login name are stored before the callback is looked up, so they are saved even
        // when no callback is registered and the failure toast shows.
        BizPersistUtil.saveUser(this,user);
        BizPersistUtil.saveLogin(this, user.getLogin());
        EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(this,user);
            // The screen closes only after the callback has run; without a callback it stays open.
            finish();
        } else {
            ToastUtil.show(this,"登录失败,请稍后重试");
        }
    }

    @Override
    public void loginFailed(Throwable throwable) {

        EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
        if (loginCallback != null) {
            // The raw throwable is converted to the SDK's biz API exception before it reaches the
            // callback.
            loginCallback.onLoginFailure(this, BizExceptionHandler.toBizApiException(throwable));
        } else {
            ToastUtil.show(this,"登录失败,请稍后重试");
        }

    }

}
