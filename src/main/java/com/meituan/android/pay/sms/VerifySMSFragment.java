/*
 * Drives a payment screen where the user gets an SMS verification code, types it and submits it,
 * while the host activity does the real sending and checking. A host activity that implements
 * OnSMSSendAndVerifyListener is picked up in onAttach. The fragment then calls its sendSMS on
 * first display or on a resend tap, and calls its verifySMS with the typed code and this fragment
 * as the SMSReceivedHandler. Results come back through handleVerifyError and onVerifyFinished. A
 * 60-second ResendCountDownTimer keeps the resend button disabled between sends, and an animated
 * error tip, tracked by the shared flag errorShown, reports bad input or verification errors. Most
 * methods first offer their call to PatchProxy and skip their own body when it is dispatched
 * there.
 */
package com.meituan.android.pay.sms;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.HelpInfo;
import com.meituan.android.pay.model.bean.PageHelp;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.utils.anim.AnimUtil;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paybase.widgets.keyboard.KeyboardBuilder;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Plays three callback roles at once: text watcher for the code field, click listener for both
 * buttons, and the handler that receives verification results.
 */
public class VerifySMSFragment extends PayBaseFragment implements TextWatcher, View.OnClickListener, SMSReceivedHandler {

    /**
     * Shared by every patch check in this class and passed to PatchProxy together with each
     * method's argument array.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null unless the host activity implements the interface, and cleared again in onDetach; every
     * send or verify path checks it, so without a host the resend and verify taps only do their
     * local UI steps.
     */
    public OnSMSSendAndVerifyListener listener;
    public KeyboardBuilder keyboardBuilder;
    public EditTextWithClearAndHelpButton smsCodeInput;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    public Button resendButton;
    public ProgressButton verifyButton;
    /**
     * Replaced on each send; cancelled and nulled in onDestroy so no later tick writes to
     * resendButton.
     */
    public ResendCountDownTimer resendTimer;
    /**
     * Text read from the "response" argument and shown as the top message.
     */
    public String response;
    @MTPaySuppressFBWarnings
    public int scene;
    /**
     * The last code read on a verify tap, which is handed to verifySMS.
     */
    public String smsCode;
    public PageHelp pageHelp;
    /**
     * Tracks whether the error tip is on screen. showErrorTip and showErrorTipIfShown set it,
     * hideErrorTip clears it, and callers read it to choose between the two show methods.
     */
    public boolean errorShown;

    public VerifySMSFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53a1e081474d49d5bf8ae6976bc5b48e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53a1e081474d49d5bf8ae6976bc5b48e");
            return;
        }
        // Starts with no error tip recorded as shown.
        errorShown = false;
    }

    /**
     * Stores the values under the keys "response", "page_help" and "scene", which onCreate reads
     * back, so the keys must stay in step; held as arguments, they survive the fragment being
     * recreated.
     */
    public static VerifySMSFragment newInstance(String message, PageHelp pageHelp, int scene) {
        if (PatchProxy.isSupport(new Object[]{message, pageHelp, scene}, null, changeQuickRedirect, true, "6509a623740416f9ce4dbe02f4a2a80c", 4611686018427387904L)) {
            return (VerifySMSFragment) PatchProxy.accessDispatch(new Object[]{message, pageHelp, scene}, null, changeQuickRedirect, true, "6509a623740416f9ce4dbe02f4a2a80c");
        }
        VerifySMSFragment fragment = new VerifySMSFragment();
        Bundle args = new Bundle();
        args.putString("response", message);
        args.putSerializable("page_help", pageHelp);
        args.putInt("scene", scene);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9435c47d3209aea90f93c5fe6d6de895", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9435c47d3209aea90f93c5fe6d6de895");
            return;
        }
        super.onAttach(context);
        // The listener is taken from the activity, not from the passed context; a host that does
        // not implement the interface leaves it null.
        if (getActivity() != null && getActivity() instanceof OnSMSSendAndVerifyListener) {
            this.listener = (OnSMSSendAndVerifyListener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9dd3f827b1e013b0f36dae6f2b724496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9dd3f827b1e013b0f36dae6f2b724496");
            return;
        }
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance, since getArguments() is used without
        // a null check.
        Bundle arguments = getArguments();
        this.response = arguments.getString("response");
        this.scene = arguments.getInt("scene");
        this.pageHelp = (PageHelp) arguments.getSerializable("page_help");
        // Built here, before any view exists, so both animations are ready for the first
        // showErrorTip or hideErrorTip call.
        initAnimations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "647ed0724e88e55e0e97598155a9f10a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "647ed0724e88e55e0e97598155a9f10a");
        }
        return inflater.inflate(R.layout.mpay__verify_sms_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9f991d9257694a2fc388a44ccce9ed82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9f991d9257694a2fc388a44ccce9ed82");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        TextView topMessage = (TextView) view.findViewById(R.id.top_message);
        topMessage.setText(response);
        // One keyboard instance is attached to root_view and shared with the code field; it is
        // hidden on a verify tap and in onDestroy.
        keyboardBuilder = new KeyboardBuilder(getActivity(), (LinearLayout) view.findViewById(R.id.root_view));
        resendButton = (Button) view.findViewById(R.id.resend_sms);
        verifyButton = (ProgressButton) view.findViewById(R.id.verify_sms);
        ViewUtils.a(getActivity(), verifyButton);
        resendButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        smsCodeInput = (EditTextWithClearAndHelpButton) view.findViewById(R.id.sms_code);
        smsCodeInput.setKeyboardBuilder(keyboardBuilder);
        smsCodeInput.setSecurityKeyBoardType(1);
        // Caps the code at 6 characters; onClick separately rejects fewer than 4, so submitted
        // codes are 4 to 6 characters long.
        smsCodeInput.setFilters(createLengthFilters(6));
        // Registering this fragment as watcher makes afterTextChanged toggle the verify button on
        // every edit.
        smsCodeInput.addTextChangedListener(this);
        smsCodeInput.setBankItemFocusChangeListener(VerifySMSFragment$$Lambda$1.create(this));
        setupFailReceiveSmsText(view);
        // A null savedInstanceState means first creation, so the countdown starts and the first
        // SMS goes out with sendSMS(true). On recreation neither happens and resendButton is just
        // enabled, since no timer runs that would enable it later.
        if (savedInstanceState == null) {
            if (listener != null) {
                startResendCountdown();
                listener.sendSMS(true);
            }
        } else {
            resendButton.setEnabled(true);
        }
    }

    private void onSmsCodeFocusChanged(View view, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d3815501af390e91fe0fe277bf66c84d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d3815501af390e91fe0fe277bf66c84d");
            return;
        }
        // Only gaining focus matters: the tip is hidden as soon as the user returns to the code
        // field, and losing focus leaves it alone.
        if (hasFocus) {
            hideErrorTip();
        }

    }

    private void setupFailReceiveSmsText(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c32c043ea2287eae1f156987db19cd1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c32c043ea2287eae1f156987db19cd1f");
            return;
        }
        // The help text is always made visible; its wording and click behaviour then depend on
        // pageHelp.
        view.findViewById(R.id.fail_receive_sms_text).setVisibility(View.VISIBLE);
        // With pageHelp present but empty help text, the layout's own text stays and no listener
        // is attached; with text but no HelpInfo, the text shows but is not clickable. Without
        // pageHelp, a listener is attached unconditionally. showReceiveFailHelpDialog reads
        // pageHelp.getHelpInfo() and its fields with no null checks, so it may only be reached
        // when both are present.
        if (pageHelp != null) {
            if (!TextUtils.isEmpty(pageHelp.getHelpText())) {
                ((TextView) view.findViewById(R.id.fail_receive_sms_text)).setText(pageHelp.getHelpText());

                if (pageHelp.getHelpInfo() != null) {
                    view.findViewById(R.id.fail_receive_sms_text)
                            .setOnClickListener(VerifySMSFragment$$Lambda$4.create(this));
                }
            }
        } else {
            view.findViewById(R.id.fail_receive_sms_text)
                    .setOnClickListener(VerifySMSFragment$$Lambda$5.create(this));
        }
    }

    private void showReceiveFailHelpDialog(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e9ac54b254d4c569b605476790e449f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e9ac54b254d4c569b605476790e449f4");
            return;
        }
        //埋点
        AnalyseUtils.a("b_ks9xxsos", (Map) null);
        AnalyseUtils.a("b_wU1ba", "点击“收不到验证码”", null, AnalyseUtils.EventType.CLICK, -1);
        // Title, text and button label all come from the HelpInfo, and the button label is passed
        // with a null listener.
        HelpInfo helpInfo = pageHelp.getHelpInfo();
        PayDialog helpDialog = new PayDialog.Builder(getActivity())
                .b(helpInfo.getTitle())
                .c(helpInfo.getText())
                .b(helpInfo.getButton(), null)
                .a();
        helpDialog.show();
    }

    private void showReceiveFailDialog(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f155fd65997974c15486e3588e5de97a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f155fd65997974c15486e3588e5de97a");
            return;
        }
        //埋点
        AnalyseUtils.a("b_wU1ba", "点击“收不到验证码”", null, AnalyseUtils.EventType.CLICK, -1);
        // Used when no page help came with the arguments: the title and content come from fixed
        // string resources.
        PayDialog alertDialog = new PayDialog.Builder(getActivity())
                .b(getString(R.string.paycommon__sms_receive_fail_title))
                .c(getString(R.string.paycommon__sms_receive_fail_alert_content))
                .a();
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ca9edf12f65bfc7f5b3ef5953028f10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ca9edf12f65bfc7f5b3ef5953028f10");
            return;
        }
        // Cancelling stops further onTick calls that would touch resendButton after the fragment
        // is gone; nulling lets a later startResendCountdown begin fresh.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (keyboardBuilder != null) {
            keyboardBuilder.hideKeyboard();
        }
        // Progress is stopped only if still running, for example when the fragment is destroyed
        // while a verify request is pending.
        if (verifyButton != null && verifyButton.isProgressing()) {
            verifyButton.stopProgress();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ebd734083b147df0fdc3b5bcfe843fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ebd734083b147df0fdc3b5bcfe843fd");
            return;
        }
        super.onDetach();
        // Dropping the activity reference after detach keeps send and verify calls from reaching a
        // host the fragment no longer belongs to; the null checks in onViewCreated and onClick
        // rely on this.
        listener = null;
    }

    private void initAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02b8bee47bb6a55f8e09f98cda299624", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02b8bee47bb6a55f8e09f98cda299624");
            return;
        }
        // The show animation slides from half the view's own height above down to its resting
        // place over 100 ms, and the hide animation moves the opposite way. The 100 ms matches the
        // fade in both tip methods and the delay in hideErrorTip.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(100);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5f);
        hideAnimation.setDuration(100);
    }

    private void showErrorTip(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "4a1a7d141c54d2ab14a48d1f5a0d32f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "4a1a7d141c54d2ab14a48d1f5a0d32f5");
            return;
        }
        // Without a view there is no tip to update, so calls arriving after the view is destroyed,
        // such as a late handleVerifyError, are ignored.
        if (this.getView() != null) {
            TextView errorView = (TextView) this.getView().findViewById(R.id.error_tip);
            // An already visible tip keeps its old text here, which is why callers switch to
            // showErrorTipIfShown once errorShown is true.
            if (errorView == null || errorView.getVisibility() == View.VISIBLE) {
                return;
            }
            errorView.setText(message);
            // The slide and a 100 ms alpha animation from 0 to 1, going by the AnimUtil.alpha
            // arguments, run together as the tip becomes visible.
            errorView.startAnimation(showAnimation);
            errorView.setVisibility(View.VISIBLE);
            errorShown = true;
            AnimUtil.alpha(errorView, 100, null, 0, 1f);
        }
    }

    private void hideErrorTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "250f0b5b06e7d036e7d90aefbbe43f8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "250f0b5b06e7d036e7d90aefbbe43f8e");
            return;
        }
        if (this.getView() != null) {
            final TextView errorView = (TextView) this.getView().findViewById(R.id.error_tip);
            // GONE means already hidden, so repeated hides, such as one on every focus gain, do
            // nothing.
            if (errorView == null || errorView.getVisibility() == View.GONE) {
                return;
            }
            errorView.startAnimation(hideAnimation);
            // After this call the tip stays tappable, because a listener created around this
            // fragment replaces any earlier one.
            errorView.setOnClickListener(VerifySMSFragment$$Lambda$6.create(this));
            // The posted task runs after 100 ms, the length of hideAnimation and of the fade, so
            // the view changes only once both have played. A new Handler binds to the calling
            // thread's looper, which for UI callbacks is the main thread.
            new Handler().postDelayed(VerifySMSFragment$$Lambda$7.create(errorView), 100);
            // errorShown is cleared at once, while the view itself changes only when the delayed
            // task runs.
            errorShown = false;
            AnimUtil.alpha(errorView, 100, null, 1, 0f);
        }
    }

    private void requestSmsCodeFocus(View smsCode) {
        if (PatchProxy.isSupport(new Object[]{smsCode}, this, changeQuickRedirect, false, "d6feab3a1c8edad4b696fd64ca0d713a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{smsCode}, this, changeQuickRedirect, false, "d6feab3a1c8edad4b696fd64ca0d713a");
            return;
        }
        // requestFocusFromTouch enters touch mode if needed, so the field takes focus as it would
        // after a real tap.
        this.smsCodeInput.requestFocusFromTouch();
    }

    private static void hideTextView(TextView errorView) {
        if (PatchProxy.isSupport(new Object[]{errorView}, null, changeQuickRedirect, true, "34d91e927421ad070e9a8618247e5581", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorView}, null, changeQuickRedirect, true, "34d91e927421ad070e9a8618247e5581");
            return;
        }
        // GONE rather than INVISIBLE is the state hideErrorTip checks to decide the tip is already
        // hidden.
        errorView.setVisibility(View.GONE);
    }

    /**
     * Counterpart of showErrorTip for a tip that is already up: it swaps the text without
     * replaying the slide or fade, and does nothing unless the tip is VISIBLE.
     */
    public void showErrorTipIfShown(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "cfb5f75b4520fad969a5b454076a193e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "cfb5f75b4520fad969a5b454076a193e");
            return;
        }
        if (this.getView() != null) {
            TextView errorView = (TextView) this.getView().findViewById(R.id.error_tip);
            if (errorView == null || errorView.getVisibility() != View.VISIBLE) {
                return;
            }
            // Brings errorShown back in line with the visible tip.
            errorShown = true;
            errorView.setText(message);
            // Re-registers the tip's click listener, replacing the one hideErrorTip may have set.
            errorView.setOnClickListener(VerifySMSFragment$$Lambda$8.create(this));
        }
    }

    private void focusSmsCodeOnTouch(View errorTip) {
        if (PatchProxy.isSupport(new Object[]{errorTip}, this, changeQuickRedirect, false, "f6a4d35872b83d1f69f23684f907538d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorTip}, this, changeQuickRedirect, false, "f6a4d35872b83d1f69f23684f907538d");
            return;
        }
        this.smsCodeInput.requestFocusFromTouch();
    }

    /**
     * Each call starts a full new countdown, and the old timer is cancelled first so two timers
     * never update the same button.
     */
    private void startResendCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64af3dd55ac4da89d7d2c7ef722bbc4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64af3dd55ac4da89d7d2c7ef722bbc4f");
            return;
        }
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // 60000 ms total with a tick every 1000 ms: a tick with 59,400 ms left shows 59 seconds,
        // counting down from there.
        resendTimer = new ResendCountDownTimer(60000, 1000);
        resendTimer.start();
    }

    public void updateResendCountdown(long numOfSeconds) {
        if (PatchProxy.isSupport(new Object[]{new Long(numOfSeconds)}, this, changeQuickRedirect, false, "c3b3edf2666c6b2bf48398ff44d5715e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(numOfSeconds)}, this, changeQuickRedirect, false, "c3b3edf2666c6b2bf48398ff44d5715e");
            return;
        }
        // Any value of 0 or more shows the remaining-time label and keeps resend disabled; a
        // negative value, which onFinish passes as -1, restores the plain label and enables the
        // button.
        if (numOfSeconds > -1) {
            resendButton.setText(getString(R.string.paycommon__verify_sms_resend_sms_code_time_remaining, numOfSeconds));
            resendButton.setEnabled(false);
        } else {
            resendButton.setText(R.string.paycommon__verify_sms_resend_sms_code);
            resendButton.setEnabled(true);
        }
    }

    private InputFilter[] createLengthFilters(int length) {
        if (PatchProxy.isSupport(new Object[]{new Integer(length)}, this, changeQuickRedirect, false, "79b03174f79ff8e4508de543097765c8", 4611686018427387904L)) {
            return (InputFilter[]) PatchProxy.accessDispatch(new Object[]{new Integer(length)}, this, changeQuickRedirect, false, "79b03174f79ff8e4508de543097765c8");
        }
        // setFilters replaces the field's whole filter array, so this single LengthFilter becomes
        // its only filter and drops characters typed beyond the limit.
        return new InputFilter[]{new InputFilter.LengthFilter(length)};
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f1f88486fd91cb7726962c7a7ec5e06b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f1f88486fd91cb7726962c7a7ec5e06b");
            return;
        }
        // A resend tap restarts the countdown before asking the host to send, and sendSMS(false)
        // marks the request as not being the first send.
        if (v.getId() == R.id.resend_sms) {
            AnalyseUtils.a("b_0tyetxf1", (Map) null);
            if (listener != null) {
                startResendCountdown();
                listener.sendSMS(false);
            }
        } else if (v.getId() == R.id.verify_sms) {
            ViewUtils.a(v);
            // The secure keyboard is hidden before the code is read, so it does not stay over the
            // screen while verification runs.
            if (keyboardBuilder != null && keyboardBuilder.isShowing) {
                keyboardBuilder.hideKeyboard();
            }

            if (this.getView() != null) {
                smsCode = smsCodeInput.getText().toString();

                // Worked case: "123" enables the button, because afterTextChanged needs only one
                // character, but it fails here and shows the format tip. "1234" up to "123456"
                // pass on, and the length filter blocks anything longer.
                if (smsCode.length() < 4) {
                    // Picks a fresh tip when none is shown; otherwise the text of the visible tip
                    // is replaced.
                    if (!errorShown) {
                        showErrorTip(getResources().getString(R.string.mpay__bank_item_error_tip_sms_format));
                    } else {
                        showErrorTipIfShown(getResources().getString(R.string.mpay__bank_item_error_tip_sms_format));
                    }
                    return;
                }

                // handleVerifyError and onVerifyFinished both call verifyButton.stopProgress() when the
                // listener reports back.
                if (listener != null) {
                    // The fragment passes itself as the result handler, and progress starts right
                    // after the request is handed over.
                    listener.verifySMS(smsCode, this);
                    verifyButton.startProgress();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "be7948f5df5deca52c8158875308ac48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "be7948f5df5deca52c8158875308ac48");
            return;
        }
        if (this.getView() != null) {
            // Looks up the same button that the verifyButton field holds; the local name shadows
            // the field.
            View verifyButton = this.getView().findViewById(R.id.verify_sms);
            // An empty field disables verify and one or more characters enable it, leaving the
            // 4-character minimum to onClick.
            if (s.toString().length() < 1) {
                verifyButton.setEnabled(false);
            } else {
                verifyButton.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // We do nothing here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // We do nothing here
    }

    /**
     * Returns true only when ExceptionUtils.canShowMessage accepts the exception and its message has been shown
     * as the tip. Returning false leaves handling to the caller. verifyButton.stopProgress() runs in both
     * cases.
     */
    @Override
    public boolean handleVerifyError(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "3fac0103698417e88f32450a0ffe2cca", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "3fac0103698417e88f32450a0ffe2cca");
        }
        verifyButton.stopProgress();
        // The tip path matches onClick: a fresh tip when none is shown, otherwise the visible
        // tip's text is replaced.
        if (ExceptionUtils.canShowMessage(exception)) {
            AnalyseUtils.a("b_bqoa38en", (Map) null);
            if (!errorShown) {
                showErrorTip(exception.getMessage());
            } else {
                showErrorTipIfShown(exception.getMessage());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onVerifyFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0da75d0b6b5f686c74440682077e5569", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0da75d0b6b5f686c74440682077e5569");
            return;
        }
        // Only ends the button's progress state; any step after a successful check is left to the
        // listener.
        verifyButton.stopProgress();
    }

    // Entry points used by the VerifySMSFragment$$Lambda$N listener classes.
    public static void invokeHideTextView(TextView view) {
        hideTextView(view);
    }

    public static void invokeShowReceiveFailHelpDialog(VerifySMSFragment fragment, View view) {
        fragment.showReceiveFailHelpDialog(view);
    }

    public static void invokeSmsCodeFocusChanged(VerifySMSFragment fragment, View view, boolean hasFocus) {
        fragment.onSmsCodeFocusChanged(view, hasFocus);
    }

    public static void invokeShowReceiveFailDialog(VerifySMSFragment fragment, View view) {
        fragment.showReceiveFailDialog(view);
    }

    public static void invokeRequestSmsCodeFocus(VerifySMSFragment fragment, View view) {
        fragment.requestSmsCodeFocus(view);
    }

    public static void invokeFocusSmsCodeOnTouch(VerifySMSFragment fragment, View view) {
        fragment.focusSmsCodeOnTouch(view);
    }

    /**
     * Implemented by the host activity. sendSMS gets true for the automatic first send in
     * onViewCreated and false for a resend tap, and verifySMS gets the typed code plus a handler
     * to report errors or completion.
     */
    public interface OnSMSSendAndVerifyListener {
        void sendSMS(boolean firstSendFragment);

        void verifySMS(String smsCode, SMSReceivedHandler smsReceivedHandler);
    }

    /**
     * Inner, non-static class, so its callbacks reach the fragment's updateResendCountdown
     * directly and it holds the fragment until cancelled, which onDestroy does.
     */
    private class ResendCountDownTimer extends CountDownTimer {

        public static ChangeQuickRedirect changeQuickRedirect;

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The patch check comes after super because a constructor must call super first.
            if (PatchProxy.isSupport(new Object[]{VerifySMSFragment.this, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "41e97da9bbd0cad2650a17ce5db8f50e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{VerifySMSFragment.this, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "41e97da9bbd0cad2650a17ce5db8f50e");
                return;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "8be1e1c211e393c33ac01a944c9f8c2d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "8be1e1c211e393c33ac01a944c9f8c2d");
                return;
            }
            // Converts milliseconds to whole seconds by integer division: 59,400 ms left gives 59,
            // and 999 ms gives 0, which still counts as running and keeps resend disabled.
            updateResendCountdown(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a42621f2b60fb7bfcce8e292af4a8f5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a42621f2b60fb7bfcce8e292af4a8f5");
                return;
            }
            // -1 is the value updateResendCountdown treats as finished, so resend is re-enabled
            // with its plain label.
            updateResendCountdown(-1);
        }

    }
}
