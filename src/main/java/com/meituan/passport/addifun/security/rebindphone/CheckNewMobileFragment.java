/*
 * Drives the screen that confirms a new mobile number by SMS code. Once the view is built it has a
 * code sent, runs a resend countdown from 59 on a Handler, and fills in a code read from an
 * incoming SMS. When the user finishes typing, it checks the code and then rebinds the number to
 * the account. If no request code was passed in, a check-new-mobile network service runs first and
 * its result becomes the request code before the send. A successful rebind updates the stored
 * user's mobile and token, while the Handler, the pause flag and countdownSeconds are shared
 * between lifecycle callbacks and timer messages.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.clickaction.IParamAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.listener.SmsObserver;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.request.SmsParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.passport.yoda.SmsService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckNewMobileFragment extends BaseFragment implements SuccessCallBacks,
        VerificationFrameView.IVerifyListener,
        SmsService.SmsCallbacks {
    /**
     * Shared by all instances; each guarded method first asks PatchProxy whether to dispatch to
     * it, and skips its own body when the call is taken.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created in onCreate with timerHandler and unregistered in onDestroy.
     */
    private SmsObserver smsObserver;
    private TextView phoneNumberText;
    private TextView countdownText;
    private VerificationFrameView verifyView;
    /**
     * Read from the "phone_number" argument; onViewCreated finishes the activity unless it carries
     * a non-empty number, so later methods read mobile.getValue() without checking again.
     */
    private MobileParams mobileParams;
    /**
     * Comes from the "requestCode2" argument or, when that is empty, from the check-new-mobile
     * service; smsParams reads it through getRequestCode, so each send uses the latest value.
     */
    private String requestCode;
    /**
     * Built on the first startCheckRequest and reused by later resends.
     */
    private INetWorkService<MobileParams, String> netWorkService;
    /**
     * True between onPause and onResume; timer messages skip their UI updates while it is set.
     */
    private boolean paused;
    private SmsService.SendCodeService sendCodeService;
    /**
     * Defaults to "86" and is replaced by the country code inside mobileParams when that is
     * non-empty; it must parse as an int for the phone formatter lookups.
     */
    private String countryCode;
    /**
     * Result of the permission check in onCreate; when true, onViewCreated does not open the
     * keyboard.
     */
    private boolean smsListening;

    /**
     * Seconds left before resend is offered; each tick message shows it and then lowers it, and it
     * goes back to 59 when a send succeeds or the count runs out.
     */
    private int countdownSeconds;

    /**
     * Receives the rebind response and passes it on to onCheckSuccess through onRebindResult.
     */
    private SuccessCallBacks<Result> rebindCallback;
    private Handler timerHandler;

    /**
     * Success callback of the check-new-mobile service; stores the returned request code and
     * triggers the SMS send.
     */
    private SuccessCallBacks<String> requestCodeCallback;
    /**
     * Failure callback of the same service, handled by onSendFailed.
     */
    private FailedCallbacks failedCallback;
    /**
     * Built in onViewCreated with the number, the country code and a lazily read request code,
     * then handed to sendCodeService.
     */
    private SmsParams smsParams;

    public CheckNewMobileFragment() {
        // When the redirect takes this call, none of the field defaults or callbacks below are set
        // up.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b3f931ccd3e6a20b0ff46c548a964f2a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b3f931ccd3e6a20b0ff46c548a964f2a", new Class[0], Void.TYPE);
            return;
        }
        paused = false;
        countdownSeconds = 59;
        countryCode = "86";
        smsListening = false;
        // The lambdas and the anonymous Handler reach private state through the static accessors
        // further down.
        rebindCallback = data -> {
            onRebindResult(this, data);
        };
        // A no-argument Handler uses the Looper of the thread that constructs the fragment; every
        // timer and SMS message of this screen passes through it.
        timerHandler = new Handler() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect,
                        false, "e601b02097645e22ac4840a409692edd", 4611686018427387904L, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "e601b02097645e22ac4840a409692edd", new Class[]{Message.class}, Void.TYPE);
                } else {
                    super.handleMessage(msg);
                    // The current number gates messages 291 and 6: both are ignored unless it
                    // passes Utils.isMobileNumber.
                    String phone = getMobileParams(CheckNewMobileFragment.this).mobile.getValue().number;
                    // 291 carries a code read from an incoming SMS, 6 stops the countdown, 8 is one countdown tick
                    switch (msg.what) {
                        case 291:
                            if (!isPaused(CheckNewMobileFragment.this) && Utils.isMobileNumber(phone)) {
                                // Puts the SMS code into the input, then replaces any pending stop
                                // message with one due a second later, so several codes in a row
                                // lead to a single stop.
                                getVerifyView(CheckNewMobileFragment.this).setCode(msg.obj.toString());
                                removeMessages(6);
                                sendEmptyMessageDelayed(6, 1000);
                            }
                            break;
                        case 6:
                            if (!isPaused(CheckNewMobileFragment.this) && Utils.isMobileNumber(phone)) {
                                // Cancels the pending tick, so the countdown ends early and the
                                // label turns into an active link.
                                removeMessages(8);
                                getCountdownText(CheckNewMobileFragment.this).setText(getString(R.string.passport_retrieve_verify_code));
                                getCountdownText(CheckNewMobileFragment.this).setTextColor(Utils.getAttrColor(getContext(), android.R.attr.textColorLink));
                                getCountdownText(CheckNewMobileFragment.this).setClickable(true);
                            }
                            break;
                        case 8:
                            // With the count at 59, ticks one second apart show 59 down to 0;
                            // after showing 0 it becomes -1, so the tick 61 seconds after
                            // onSmsResult posted the first one takes the else branch.
                            if (getCountdown(CheckNewMobileFragment.this) >= 0) {
                                // While paused, or once detached, the count still falls and
                                // reschedules; only the label is left unchanged.
                                if (!isPaused(CheckNewMobileFragment.this) && isAdded()) {
                                    getCountdownText(CheckNewMobileFragment.this).setText(getString(R.string.passport_retry_delay_certain_seconds, getCountdown(CheckNewMobileFragment.this)));
                                    getCountdownText(CheckNewMobileFragment.this).setTextColor(ContextCompat.getColor(getContext(), R.color.passport_black3));
                                    getCountdownText(CheckNewMobileFragment.this).setClickable(false);
                                }
                                decrementCountdown(CheckNewMobileFragment.this);
                                sendEmptyMessageDelayed(8, 1000);
                            } else {
                                // Resets the count for the next send and stops rescheduling,
                                // leaving the label clickable as a retry link.
                                setCountdown(CheckNewMobileFragment.this, 59);
                                getCountdownText(CheckNewMobileFragment.this).setClickable(true);
                                getCountdownText(CheckNewMobileFragment.this).setText(getString(R.string.passport_retrieve_again));
                                getCountdownText(CheckNewMobileFragment.this).setTextColor(Utils.getAttrColor(getContext(), android.R.attr.textColorLink));
                            }
                            break;
                    }
                }
            }
        };
        requestCodeCallback = data -> {
            onRequestCodeReceived(data);
        };
        failedCallback = (e, flag) -> {
            return onSendFailed(e, flag);
        };
    }

    /**
     * Static accessors let the Handler and lambdas read and write private fields; this one returns
     * the value it stored.
     */
    public static int setCountdown(CheckNewMobileFragment checkNewMobileFragment, int seconds) {
        checkNewMobileFragment.countdownSeconds = seconds;
        return seconds;
    }

    public static MobileParams getMobileParams(CheckNewMobileFragment checkNewMobileFragment) {
        return checkNewMobileFragment.mobileParams;
    }

    public static boolean isPaused(CheckNewMobileFragment checkNewMobileFragment) {
        return checkNewMobileFragment.paused;
    }

    public static VerificationFrameView getVerifyView(CheckNewMobileFragment checkNewMobileFragment) {
        return checkNewMobileFragment.verifyView;
    }

    public static TextView getCountdownText(CheckNewMobileFragment checkNewMobileFragment) {
        return checkNewMobileFragment.countdownText;
    }

    public static int getCountdown(CheckNewMobileFragment checkNewMobileFragment) {
        return checkNewMobileFragment.countdownSeconds;
    }

    /**
     * Post-decrement: returns the value before lowering it, so a count of 0 returns 0 and leaves
     * -1.
     */
    public static int decrementCountdown(CheckNewMobileFragment checkNewMobileFragment) {
        int seconds = checkNewMobileFragment.countdownSeconds;
        checkNewMobileFragment.countdownSeconds--;
        return seconds;
    }

    /**
     * Success path of the code check started in sendSmsRequest, which passes this fragment as
     * callback; the raw result is cast to Result and handed to onYodaCodeInfo to start the rebind.
     */
    @Override
    public void onSuccess(Object result) {
        onYodaCodeInfo((Result) result);
    }

    /**
     * The redirect guard runs before super.onCreate, so a taken call skips the whole lifecycle
     * step.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "0f8dfa9fb7eb9bbbf1595a7561ed9c2d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "0f8dfa9fb7eb9bbbf1595a7561ed9c2d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Handing the observer timerHandler makes codes it reads arrive on the same queue as the
        // countdown ticks.
        smsObserver = new SmsObserver(getActivity(), timerHandler);
        Utils.hideSoftInput(getActivity(), null);
        // The returned flag is kept as smsListening; the callback forwards a request code to
        // requestSmsPermission.
        smsListening = smsObserver.checkAndRequestPermission(code -> {
            requestSmsPermission(code);
        });
    }

    public void requestSmsPermission(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, "f3adab159d2aad7eb0944975f5f3474d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, "f3adab159d2aad7eb0944975f5f3474d", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The answer comes back through onRequestPermissionsResult with the same request code.
            requestPermissions(new String[]{"android.permission.READ_SMS"}, requestCode);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "50874fc1fca9617ef680bbd01f1f68fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "50874fc1fca9617ef680bbd01f1f68fe", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Makes timer messages leave the UI alone while the screen is not in front.
        paused = true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0dd2900551dae1aff04c2f56c972c793", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0dd2900551dae1aff04c2f56c972c793", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        paused = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b6b7385ef370ed2d5b9a06b82b411f93", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b6b7385ef370ed2d5b9a06b82b411f93", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Pending delayed messages would otherwise still run after destruction and touch this
        // fragment's views.
        if (timerHandler != null) {
            timerHandler.removeMessages(291);
            timerHandler.removeMessages(6);
            timerHandler.removeMessages(8);
        }
        if (smsObserver != null) {
            smsObserver.unregisterObserver();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "5dbe81031cb1093177a6cf7b7b420a2c", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "5dbe81031cb1093177a6cf7b7b420a2c", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(R.layout.passport_fragment_check_new_mobile, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "fce5c6ccc47422678cd99ba7db22f4fa", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "fce5c6ccc47422678cd99ba7db22f4fa", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The argument defaults to true and selects between the change-mobile and bind-mobile
        // title strings.
        boolean hasMobile = getArgumentOrDefault("hasMobile", Boolean.valueOf(true)).booleanValue();
        if (supportActionBar != null) {
            supportActionBar.setTitle(hasMobile ? R.string.passport_change_mobile : R.string.passport_bind_mobile);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        this.phoneNumberText = (TextView) view.findViewById(R.id.phone_number);
        this.countdownText = (TextView) view.findViewById(R.id.time);
        this.verifyView = (VerificationFrameView) view.findViewById(R.id.verify_layout);
        this.verifyView.setVerifyListener(this);
        getArguments();
        this.requestCode = (String) getArgument("requestCode2");
        this.mobileParams = (MobileParams) getArgument("phone_number");
        // Every check here must pass or control falls through to finish the activity; all code
        // after relies on a non-empty number.
        if (mobileParams != null && mobileParams.mobile != null && mobileParams.mobile.getValue() != null && !TextUtils.isEmpty(mobileParams.mobile.getValue().number)) {
            if (!TextUtils.isEmpty(mobileParams.mobile.getValue().countryCode)) {
                this.countryCode = mobileParams.mobile.getValue().countryCode;
            }
            // Adds a "confirm" entry with a null value to the params later given to the
            // check-new-mobile service.
            mobileParams.addParam("confirm", null);
            this.countdownText.setOnClickListener(v -> {
                onResendClick(v);
            });
            if (!smsListening) {
                this.verifyView.showKeyboard();
            }
            smsParams = new SmsParams();
            smsParams.mobile = Param.of(mobileParams.mobile.getValue().number);
            smsParams.countryCode = Param.of(countryCode);
            // Built as an action rather than a value, so each send reads the current requestCode,
            // which may arrive only after the check request returns.
            smsParams.requestCode = Param.create((IParamAction) () -> {
                return getRequestCode();
            });
            smsParams.extraFlag = Param.of(Boolean.valueOf(false));
            smsParams.type = 1;
            // Send results come back to onSmsResult or onSendError on this fragment.
            sendCodeService = (SmsService.SendCodeService) SmsService.create(getActivity(), smsParams, 1);
            sendCodeService.setCallbacks(this);
            // Starts the first send right away as part of setting up the view.
            showCodeSent();
            return;
        }
        getActivity().finish();
    }

    /**
     * Read by smsParams each time a code is sent.
     */
    public String getRequestCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c57224cb39a783a90c5e14739b60a98f", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c57224cb39a783a90c5e14739b60a98f", new Class[0], String.class);
        }
        return this.requestCode;
    }

    @Override
    public void onVerifyComplete() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1f8ec335a7b00ef6272b695a2bd14bd4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1f8ec335a7b00ef6272b695a2bd14bd4", new Class[0], Void.TYPE);
        } else {
            sendSmsRequest();
        }
    }

    private void sendSmsRequest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8c3cfe891bb985fc9fca6b24cf104c3a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8c3cfe891bb985fc9fca6b24cf104c3a", new Class[0], Void.TYPE);
        } else {
            // Sends the number, country code, request code and the entered code for checking;
            // success arrives in onSuccess.
            NetUtils.checkSmsCode(this, this, mobileParams.mobile.getValue().number, this.countryCode, this.requestCode, verifyView.getParamAction().getParam());
        }
    }

    public void onYodaCodeInfo(Result<YodaCodeInfo> baseResult) {
        if (PatchProxy.isSupport(new Object[]{baseResult}, this, patchRedirect, false, "b0196dc17f4f373d4b488784b9710d68", 4611686018427387904L, new Class[]{Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseResult}, this, patchRedirect, false, "b0196dc17f4f373d4b488784b9710d68", new Class[]{Result.class}, Void.TYPE);
        } else {
            // Rebinds with the new mobile, the request code, the code from the check result and
            // the "ticket" entry expected in mobileParams; the answer goes to rebindCallback.
            NetUtils.rebindMobile(this.rebindCallback, this, mobileParams.mobile.getValue(), this.requestCode, baseResult.data.code, (String) mobileParams.findParam("ticket").getValue());
        }
    }

    private void startCheckRequest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "05e8dc5cd7d6c65aa6ff1225ac61a1e8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "05e8dc5cd7d6c65aa6ff1225ac61a1e8", new Class[0], Void.TYPE);
            return;
        }
        // Set up only once; later calls reuse the service and just call start again with the same
        // params.
        if (this.netWorkService == null) {
            this.netWorkService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_RP_CHECK_NEW_MOBILE);
            this.netWorkService.setFragment((Fragment) this);
            this.netWorkService.setSuccessCallBacks(this.requestCodeCallback);
            this.netWorkService.setFailedCallbacks(failedCallback);
            this.netWorkService.setParams(mobileParams);
        }
        this.netWorkService.start();
    }

    private void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "08e67061cc390fb6e066ffd951445c18", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "08e67061cc390fb6e066ffd951445c18", new Class[0], Void.TYPE);
            return;
        }
        // Without a request code the check request runs first and its success callback performs
        // the send; otherwise the code is sent at once.
        if (TextUtils.isEmpty(requestCode)) {
            startCheckRequest();
        } else {
            this.sendCodeService.send();
        }
        // Only sets the label; the countdown itself begins when onSmsResult posts the first tick.
        this.countdownText.setText(getString(R.string.passport_retrieve_verify_code));
    }


    private void showCodeSent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f209f1bd127a2782977058393f6e8416", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f209f1bd127a2782977058393f6e8416", new Class[0], Void.TYPE);
            return;
        }
        boolean hasMobile = getArgumentOrDefault("hasMobile", Boolean.valueOf(true)).booleanValue();
        // The same text is shown again by onSmsResult once the send succeeds.
        this.phoneNumberText.setText(getString(hasMobile ? R.string.passport_rebind_code_has_send : R.string.passport_bind_code_has_send, getFormattedPhone()));
        startCountdown();
    }

    private void onCheckSuccess(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "c0e1c0322a9b904a00325edca150cd76", 4611686018427387904L, new Class[]{Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "c0e1c0322a9b904a00325edca150cd76", new Class[]{Result.class}, Void.TYPE);
            return;
        }
        // Ignores results that arrive after the fragment is detached, and null results.
        if (isAdded() && result != null) {
            Utils.hideSoftInput(getActivity(), null);
            this.verifyView.setCode((String) null);
            User user = UserCenter.getInstance(getActivity()).getUser();
            String number = mobileParams.mobile.getValue().number;
            // With country code "86" the stored mobile is just the formatted number; with "852" it
            // is "+852 " followed by the formatted number.
            int parseInt = Integer.parseInt(this.countryCode);
            String mobile = ControlerInstance.getInstance().getPhoneFormatter(parseInt).format(number);
            user.mobile = parseInt != 86 ? "+" + this.countryCode + " " + mobile : mobile;
            user.token = result.getToken();
            UserCenter.getInstance(getActivity()).updateUser(user);
            // Only a RebindPhoneActivity host is told to move on; any other host just has the
            // updated user.
            if (getActivity() instanceof RebindPhoneActivity) {
                ((RebindPhoneActivity) getActivity()).startCheckSuccess(mobileParams.mobile.getValue());
            }
        }
    }

    public void onRequestCodeReceived(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, patchRedirect, false, "c101728c2324da58a1d993ddb6710890", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, patchRedirect, false, "c101728c2324da58a1d993ddb6710890", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Drops a code that arrives after detach; otherwise stores it so smsParams reads it during
        // the send.
        if (isAdded()) {
            this.requestCode = code;
            this.sendCodeService.send();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "56103026fbd5add31fed91fe289ed135", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "56103026fbd5add31fed91fe289ed135", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Keeps the soft keyboard from staying up once the screen is no longer visible.
        Utils.hideSoftInput(getActivity(), null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "18cf2a222cfaddf45d717db1db0eb258", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "18cf2a222cfaddf45d717db1db0eb258", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (smsObserver != null) {
            // Lets the observer react to the grant or denial, then focuses the code input in
            // either case.
            smsObserver.onRequestPermissionsResult(requestCode, grantResults);
        }
        this.verifyView.requestInputFocus();
    }

    private String getFormattedPhone() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6db8977e66e0e0fbb8d787f1d0989030", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6db8977e66e0e0fbb8d787f1d0989030", new Class[0], String.class);
        }
        // The result is "+", the country code, a space and the formatter output, for example "+86
        // " plus the number, even for 86, unlike the value stored in onCheckSuccess.
        int parseInt = Integer.parseInt(this.countryCode);
        return "+" + this.countryCode + " " + ControlerInstance.getInstance().getPhoneFormatter(parseInt).format(this.mobileParams.mobile.getValue().number);
    }

    public void onResendClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "9f78a39eee6de774e2305db4709a0638", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "9f78a39eee6de774e2305db4709a0638", new Class[]{View.class}, Void.TYPE);
        } else {
            // A resend always goes through the check request, which stores a new request code
            // before sending.
            startCheckRequest();
        }
    }


    /**
     * Failure of the check-new-mobile service: shows the failure text and reopens the retry link,
     * and returns true in every case.
     */
    public boolean onSendFailed(ApiException apiException, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{apiException, new Byte(flag ? (byte) 1 : 0)}, this, patchRedirect, false, "4c8491317181fd9ad44999ce8bd833e2", 4611686018427387904L, new Class[]{ApiException.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiException, new Byte(flag ? (byte) 1 : 0)}, this, patchRedirect, false, "4c8491317181fd9ad44999ce8bd833e2", new Class[]{ApiException.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (isAdded()) {
            this.phoneNumberText.setText(getString(R.string.passport_sms_send_failue));
            this.countdownText.setText(getString(R.string.passport_retrieve_again));
            this.countdownText.setTextColor(Utils.getAttrColor(getContext(), android.R.attr.textColorLink));
            this.countdownText.setClickable(true);
        }
        return true;
    }

    /**
     * Failure of an SMS send from sendCodeService; gives the same UI as onSendFailed and returns
     * true in every case.
     */
    @Override
    public boolean onSendError(ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{apiException}, this, patchRedirect, false, "6b01641c98d8e416993f400fec44e614", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, this, patchRedirect, false, "6b01641c98d8e416993f400fec44e614", new Class[]{ApiException.class}, Boolean.TYPE)).booleanValue();
        }
        if (isAdded()) {
            String failText = getString(R.string.passport_sms_send_failue);
            String retryText = getString(R.string.passport_retrieve_again);
            this.phoneNumberText.setText(failText);
            this.countdownText.setText(retryText);
            this.countdownText.setTextColor(Utils.getAttrColor(getContext(), android.R.attr.textColorLink));
            this.countdownText.setClickable(true);
        }
        return true;
    }

    /**
     * Called after a send succeeds; removing pending ticks first keeps two countdown chains from
     * running at once, and the first new tick arrives one second later showing 59.
     */
    @Override
    public void onSmsResult(SmsResult smsResult) {
        if (PatchProxy.isSupport(new Object[]{smsResult}, this, patchRedirect, false, "b32183f7dd6566e60a0c9f49d0083f04", 4611686018427387904L, new Class[]{SmsResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{smsResult}, this, patchRedirect, false, "b32183f7dd6566e60a0c9f49d0083f04", new Class[]{SmsResult.class}, Void.TYPE);
            return;
        }
        if (isAdded()) {
            boolean hasMobile = getArgumentOrDefault("hasMobile", Boolean.valueOf(true)).booleanValue();
            this.phoneNumberText.setText(getString(hasMobile ? R.string.passport_rebind_code_has_send : R.string.passport_bind_code_has_send, getFormattedPhone()));
            timerHandler.removeMessages(8);
            this.countdownSeconds = 59;
            this.timerHandler.sendEmptyMessageDelayed(8, 1000);
        }
    }

    /**
     * Static bridge used by rebindCallback to reach the private onCheckSuccess.
     */
    public static void onRebindResult(CheckNewMobileFragment checkNewMobileFragment, Result result) {
        checkNewMobileFragment.onCheckSuccess(result);
    }
}
