/*
 * Binds a phone number to an account using a ticket from the launching intent, an SMS code and a
 * bind request. onCreate reads the ticket, inflates the layout and wires the mobile input, the
 * code field and two buttons. The send-code button starts an SMS service, built on first use,
 * whose success callback copies the SMS result into the shared bindParams and starts a 60-second
 * countdown that drives the button's label and enabled state. The bind button starts a second
 * service, also built on first use, that sends bindParams; its mobile number and country code come
 * from lambdas that query the mobile view whenever they are evaluated. On success the user is
 * passed to UserCenter, RESULT_OK is set, and the screen either finishes at once or shows a
 * confirmation dialog chosen by the confirm parameter. Every method first asks PatchProxy whether
 * a replacement is registered and, if one is, dispatches there and skips its own body.
 */
package com.meituan.passport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.dialogs.WarningDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.module.IPassportEnableControler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DynamicLoginParams;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.CountdownTimer;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.InputMobileView2;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportClearTextView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description:BindPhoneActivity 绑定手机号专用activity
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BindPhoneActivity extends BaseActivity implements CountdownTimer.Callback{
    /**
     * Passed to every PatchProxy.isSupport check in this class and its anonymous callbacks. That
     * check decides whether a method runs its own body or is routed through
     * PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One key serves two purposes: it reads the ticket from the launching intent, and it adds the
     * ticket as a named parameter to both the send-code and bind requests.
     */
    public static final String BIND_PHONE_TICKET = "ticket";

    private UserCenter userCenter;
    public InputMobileView2 editTextMobile;
    public PassportButton buttonRetrieveCode;
    public PassportEditText editTextCode;
    /**
     * Created in onCreate and shared. The send-code success callback writes the SMS result and
     * request code into this object, and the bind service is given this same object, so those
     * writes reach the bind request even when they happen after the service was built.
     */
    private DynamicLoginParams bindParams;
    /**
     * Set once by validateArguments. Its value is copied into each service's params when that
     * service is first built.
     */
    private String ticket;

    /**
     * Replaced by a new instance on every successful code send. This activity is passed as its
     * callback, so it receives onTick and onFinish.
     */
    public CountdownTimer timer;

    /**
     * Null until initView runs, so onTick and onFinish depend on initView having completed in
     * onCreate.
     */
    private IPassportEnableControler enableControler;
    /**
     * Both services start null and are built on the first click of their button, then kept for the
     * activity's lifetime, so their params and callbacks are set only once.
     */
    private INetWorkService<MobileParams, SmsResult> sendCodeService;
    private INetWorkService<DynamicLoginParams, User> bindMobileService;

    private SuccessCallBacks<SmsResult> sendCodeSuccessCallback = new SuccessCallBacks<SmsResult>() {

        @Override
        public void onSuccess(SmsResult result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect,
                    false, "e34ec985a9644c6c883753fb487c4cbd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect,
                        false, "e34ec985a9644c6c883753fb487c4cbd");
                return;
            }

            // Focus moves to the code field so the user can type the code that was just sent.
            editTextCode.requestFocus();
            // Both the full result and its request code are stored on bindParams so the later bind
            // request carries them. requestCode is reassigned on every successful send, so the
            // latest send wins.
            bindParams.setSmsResult(result);
            bindParams.requestCode = Param.of(result.requestCode);
            // The countdown starts only after a successful send. Nothing in this class disables
            // the send button when the request fails.
            startTimer();
        }
    };

    private SuccessCallBacks<User> bindSuccessCallback = new SuccessCallBacks<User>() {

        @Override
        public void onSuccess(User user) {
            if (PatchProxy.isSupport(new Object[]{user}, this,
                    changeQuickRedirect, false, "f737ec5e2e840bc07c6858db1def7169",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{user}, this,
                        changeQuickRedirect, false, "f737ec5e2e840bc07c6858db1def7169");
                return;
            }

            // The user is handed to userCenter before the result is set and before any dialog or
            // finish.
            userCenter.loginSuccess(user, 0);
            setResult(RESULT_OK);
            // Example: confirm "1" shows the type-1 tip and "2" shows the type-2 tip. A missing
            // confirm, an unparsable one, or any other value such as 0 or 3 finishes at once. The
            // dialog cases return here and finish only through the dialog button; if
            // createSimpleDialogWithFinishAction skips the dialog because the activity is
            // finishing or the tip is empty, finish is not called on this path.
            switch (getConfirmType()) {
                case 1: {
                    createSimpleDialogWithFinishAction(getResources().getString(R.string.passport_bind_confirm_type_1_tip));
                    return;
                }
                case 2: {
                    createSimpleDialogWithFinishAction(getResources().getString(R.string.passport_bind_confirm_type_2_tip));
                    return;
                }
                default: {
                    finish();
                }
            }
        }
    };

    /**
     * Returns true on every path. Its only visible effect is clearing the code field for the two
     * codes checked below.
     */
    private FailedCallbacks bindFailedCallback = new FailedCallbacks() {

        @Override
        public boolean onFailed(ApiException exception, boolean isNetWorkException) {
            if (PatchProxy.isSupport(
                    new Object[]{exception, new Byte(isNetWorkException ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, "1f3dd13789933c912159607f3c45e1be",
                    4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{exception, new
                        Byte(isNetWorkException ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                        false, "1f3dd13789933c912159607f3c45e1be");
            }

            // Network failures return before the code check, so the typed code stays in the field
            // and exception is not read.
            if (isNetWorkException) {
                return true;
            }
            // Only these two codes empty the code field. Any other server error leaves the typed
            // code unchanged.
            if (exception.code == 121008 || exception.code == 121019) {
                editTextCode.setText("");
            }
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},
                this, changeQuickRedirect, false, "380028dbdee55a3afda7d9ff146f0c92",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, false, "380028dbdee55a3afda7d9ff146f0c92");
            return;
        }
        super.onCreate(savedInstanceState);
        // When the ticket is missing, validateArguments calls finish. finish does not return from
        // onCreate, so the layout, params and views below are still set up.
        validateArguments();
        setContentView(R.layout.passport_acticity_bind_phone);

        // bindParams must exist before any click can reach a service getter, because
        // getBindMobileService and the send-code callback both write into it.
        bindParams = new DynamicLoginParams();
        userCenter = UserCenter.getInstance(this);

        initActionBar();
        initView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "3ce18ddff45e1e2c4d0fdc7a007ee792",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "3ce18ddff45e1e2c4d0fdc7a007ee792");
            return;
        }
        super.onResume();
        // Focus returns to the mobile input on every resume, not only the first one.
        editTextMobile.focusInput();
    }

    private INetWorkService getSendCodeService() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "4c4dd1529c5c8cba07d3248406b5a3db",
                4611686018427387904L)) {
            return (INetWorkService) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "4c4dd1529c5c8cba07d3248406b5a3db");
        }
        // The service is built only on the first call; later calls return the cached instance
        // unchanged.
        if (sendCodeService == null) {
            sendCodeService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_BP_SEND_SMS_CODE);
            sendCodeService.setActivity(this);
            MobileParams params = new MobileParams();
            // The mobile param wraps the input view itself, and the ticket is added under the same
            // key that was used to read it from the intent.
            params.mobile = Param.of(editTextMobile);
            params.addParam(BIND_PHONE_TICKET, Param.of(ticket));
            sendCodeService.setParams(params);
            // Only a success callback is registered on this service; the bind service also gets
            // bindFailedCallback.
            sendCodeService.setSuccessCallBacks(sendCodeSuccessCallback);
        }
        return sendCodeService;
    }

    private INetWorkService getBindMobileService() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "b13b9e8b58edaffa77b479207dac3e31",
                4611686018427387904L)) {
            return (INetWorkService) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "b13b9e8b58edaffa77b479207dac3e31");
        }
        if (bindMobileService == null) {
            bindMobileService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_BIND_PHONE);
            bindMobileService.setActivity(this);
            // These lambdas call editTextMobile.getParam() each time they are evaluated, so they
            // read the view's current number and country code rather than the values present when
            // the service was built.
            bindParams.mobile = Param.of(() -> editTextMobile.getParam().number);
            bindParams.countryCode = Param.of(() -> editTextMobile.getParam().countryCode);
            bindParams.addParam(BIND_PHONE_TICKET, Param.of(ticket));
            // The SMS code is read through the code field's param action instead of being copied
            // once at build time.
            bindParams.smsCode = Param.of(editTextCode.getParamAction());
            // Voice delivery is always set to false for the bind request.
            bindParams.useVoice = Param.of(Boolean.valueOf(false));
            bindMobileService.setParams(bindParams);
            bindMobileService.setSuccessCallBacks(bindSuccessCallback);
            bindMobileService.setFailedCallbacks(bindFailedCallback);
        }
        return bindMobileService;
    }

    /**
     * 启动倒计时
     */
    private void startTimer() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "191bcdc3aeb67406b196b6f1c903c1c0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "191bcdc3aeb67406b196b6f1c903c1c0");
            return;
        }
        // The number present at the moment of a successful send goes to the timer, together with
        // this activity as the callback.
        timer = new CountdownTimer(editTextMobile.getParam().number, this);
        // The onTick check tick > 59 depends on this count: with 60, only the first tick shows the
        // "sent" label.
        timer.setSeconds(60); // 设置计数个数为60
        timer.start("bpa");
    }

    /**
     * 获取绑定类型，confirm确认参数信息
     * @return confirm 参数的整数值，缺省或无法解析时为 0
     */
    private int getConfirmType() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "077ccb1aa9420204c120efc518807968",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "077ccb1aa9420204c120efc518807968");
        }
        // The value comes from bindParams under the key "confirm"; nothing in this class adds that
        // key. Example: "2" gives 2, while a missing param, an empty string or "abc" gives 0,
        // because the parse exception is caught and ignored.
        Param<?> param = bindParams.findParam("confirm");
        String confirm = null;
        if(param != null) {
            confirm = (String) param.getValue();
        }
        int mConfirmType = 0;
        if (!TextUtils.isEmpty(confirm)) {
            try {
                mConfirmType = Integer.parseInt(confirm);
            } catch (Exception e) {
            }
        }
        return mConfirmType;
    }

    private void validateArguments() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "a2ccab08cb5487b18ed631fe62042d98",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "a2ccab08cb5487b18ed631fe62042d98");
            return;
        }
        // A missing extra and an empty extra are treated the same way: both lead to finish.
        ticket = getIntent().getStringExtra(BIND_PHONE_TICKET);
        if (TextUtils.isEmpty(ticket)) {
            finish();
        }
    }

    private void initActionBar() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "c51fb9d4fa0bd4812ba9304d157fd3b8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "c51fb9d4fa0bd4812ba9304d157fd3b8");
            return;
        }
        // The action bar may be absent, depending on the theme; in that case the back arrow and
        // title are simply not set.
        if (getSupportActionBar() != null) {
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
            supportActionBar.setTitle(R.string.passport_bind_phone);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "51564ac29627fb436276375252bf827a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "51564ac29627fb436276375252bf827a");
            return;
        }
        editTextMobile = (InputMobileView2) findViewById(R.id.mobile);
        buttonRetrieveCode = (PassportButton) findViewById(R.id.getCode);
        PassportButton buttonLogin = (PassportButton) findViewById(R.id.login);
        editTextCode = (PassportEditText) findViewById(R.id.dynamicCode);
        Utils.setHint(editTextCode, getString(R.string.passport_enter_code), 18);
        PassportClearTextView clearButton = (PassportClearTextView) findViewById(R.id.clear_code);

        // The code field counts as enabled only when its length is exactly six.
        editTextCode.setEnableControler(new PassportEditText.EnableControler() {
            @Override
            public boolean isEnable(Editable code) {
                if (PatchProxy.isSupport(new Object[]{code},
                        this, changeQuickRedirect, false, "66b5f3c3e70f0bc35af386eeb5ee1fb2",
                        4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{code}, this,
                            changeQuickRedirect, false, "66b5f3c3e70f0bc35af386eeb5ee1fb2");
                }
                return isSixDigitCode(code);
            }
        });

        // The bind button is tied to both the mobile input and the code field. The send button is
        // tied only to the mobile input.
        buttonLogin.bindInput(editTextMobile);
        buttonLogin.bindEditText(editTextCode);
        buttonRetrieveCode.bindInput(editTextMobile);

        enableControler = buttonRetrieveCode.getEnableControler();
        // The send-code button starts enabled. onTick disables it and onFinish enables it again.
        enableControler.a(true);

        // The clear button acts on the code field.
        clearButton.setControlerView(editTextCode);

        buttonLogin.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view},
                        this, changeQuickRedirect, false, "885c96de39fda263f60e9ae7a3b95713",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect,
                            false, "885c96de39fda263f60e9ae7a3b95713");
                    return;
                }
                onBindButtonClick(view);
            }
        });

        buttonRetrieveCode.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view},
                        this, changeQuickRedirect, false, "9d0ac315336265762ea33a65180f0a31",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect,
                            false, "9d0ac315336265762ea33a65180f0a31");
                    return;
                }
                onSendCodeButtonClick(view);
            }
        });
    }

    /**
     * Checks length only, not content: "12345" gives false, while "123456" and "abcdef" both give
     * true. The Editable must not be null.
     */
    public static boolean isSixDigitCode(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable},
                null, changeQuickRedirect, true, "2dd0034951d5b07c829a94843f7fd8d1",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{editable}, null,
                    changeQuickRedirect, true, "2dd0034951d5b07c829a94843f7fd8d1");
        }
        return editable.length() == 6;
    }

    public void onBindButtonClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view},
                this, changeQuickRedirect, false, "8b8957fb64762faa4013791337727df0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect,
                    false, "8b8957fb64762faa4013791337727df0");
            return;
        }
        // The first click builds the bind service; every later click reuses it with the same
        // shared bindParams.
        getBindMobileService().start();
    }

    public void onSendCodeButtonClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view},
                this, changeQuickRedirect, false, "6eb8fd4822e14eced9ec78d51eb98364",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect,
                    false, "6eb8fd4822e14eced9ec78d51eb98364");
            return;
        }
        // The first click builds the send service; every later click reuses it with the params set
        // at that time.
        getSendCodeService().start();
    }

    private void createSimpleDialogWithFinishAction(String mgs) {
        if (PatchProxy.isSupport(new Object[]{mgs}, this,
                changeQuickRedirect, false, "0c18a77a89e9ae5fcc2ca1c4c97845ac",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mgs}, this, changeQuickRedirect,
                    false, "0c18a77a89e9ae5fcc2ca1c4c97845ac");
            return;
        }

        // An empty message or a finishing activity skips the dialog entirely, and finish is not
        // called.
        if (isFinishing() || TextUtils.isEmpty(mgs)) {
            return;
        }

        // The only button is the positive one, labelled with the bind-success string. Confirming
        // it finishes the activity through onDialogConfirmed. An AlertDialog is cancelable by
        // default, so closing it any other way leaves the activity open.
        new AlertDialog.Builder(this).setTitle(R.string.passport_tip).setMessage(mgs).setPositiveButton(
                R.string.passport_bind_success, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(
                        new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect,
                        false, "09d4b06dc96ed064c3957004d93373c8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this,
                            changeQuickRedirect, false, "09d4b06dc96ed064c3957004d93373c8");
                    return;
                }
                onDialogConfirmed(dialog, which);
            }
        }).show();
    }

    public void onDialogConfirmed(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog,
                new Integer(which)}, this, changeQuickRedirect, false,
                "4b5c5163b33d1f8858faadba2c779818", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this,
                    changeQuickRedirect, false, "4b5c5163b33d1f8858faadba2c779818");
            return;
        }
        // The dialog and the button index are ignored; any confirmation finishes the activity.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this,
                changeQuickRedirect, false, "20da39d8684e980ad7f7fd747998882c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this,
                    changeQuickRedirect, false, "20da39d8684e980ad7f7fd747998882c");
        }
        // The toolbar back arrow takes the same path as the system back key, so it also shows the
        // quit prompt.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "84891d5db31a4e87edc61acc20508dea",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "84891d5db31a4e87edc61acc20508dea");
            return;
        }
        // super.onBackPressed is never called, so back always shows the quit confirmation instead
        // of closing the screen directly.
        showQuitAlertDialog();
    }

    private void showQuitAlertDialog() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "ab902c3d229ad641106000fdd11c24e2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "ab902c3d229ad641106000fdd11c24e2");
            return;
        }
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            // The negative "continue" button has a null listener and runs no code of its own. Only
            // the positive "quit" button finishes the activity. The dialog is added to the
            // fragment manager under the tag "bindPhoneTipsDialog".
            WarningDialog.Builder.newBuilder().setMessage(getString(R.string.passport_bind_continue_tip_login_not_complete)).setNegativeText(getString(R.string.passport_bind_continue_login)).setNegativeListener((View.OnClickListener) null).setPositiveText(getString(R.string.passport_bind_quit)).setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v},
                            this, changeQuickRedirect, false, "58a2a2d10d13fe35731871d0d3046294",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect,
                                false, "58a2a2d10d13fe35731871d0d3046294");
                        return;
                    }
                    // Finishing is checked again here because the activity may already be
                    // finishing by the time this button is clicked.
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }).setStyle(2).build().show(getSupportFragmentManager(), "bindPhoneTipsDialog");
        }
    }

    @Override
    public void onTick(int tick) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tick)},
                this, changeQuickRedirect, false, "161655f4ef46860d78166a8d4cd94a54",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tick)}, this,
                    changeQuickRedirect, false, "161655f4ef46860d78166a8d4cd94a54");
            return;
        }
        // With the count of 60 set in startTimer, only a tick above 59 shows the "sent" text. Any
        // lower tick is shown as the seconds in the retry text. The send button stays disabled in
        // both branches until onFinish.
        if (tick > 59) {
            buttonRetrieveCode.setText(getString(R.string.passport_message_send));
            enableControler.a(false);
        } else {
            enableControler.a(false);
            // Example: a tick of 42 formats the retry string with 42 as its argument, and the
            // button stays disabled.
            buttonRetrieveCode.setText(getString(R.string.passport_retry_delay_certain_seconds, tick));
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, "42ec06110c6726c1a136fa1c2fa11391",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "42ec06110c6726c1a136fa1c2fa11391");
            return;
        }
        // This reverses both changes made by onTick: sending is allowed again, and the label
        // returns to the retrieve-code text.
        enableControler.a(true);
        buttonRetrieveCode.setText(R.string.passport_retrieve_verify_code);
    }
}
