/*
 * Runs a mobile sign-up screen. The user enters a phone number, requests an SMS code, types the
 * code and submits it. RxBinding streams over the two text fields and their focus drive several
 * things: the clear icons, whether the send-code button is enabled and whether the commit button
 * is enabled. Button clicks go to a SignUpContract.Presenter, and the presenter reports back
 * through the View callbacks: countdown, success, failure and errors. Success is saved locally,
 * and success and failure are both handed to the plugin sign-up hook. Subclasses can swap the
 * presenter or show the privacy and policy confirmation row.
 */
package com.meituan.epassport.modules.signup.view;

import com.meituan.epassport.utils.AccountUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.SignUpUtils;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class MobileSignUpFragment extends BaseFragment implements SignUpContract.View {
    /**
     * These view fields are null until onViewCreated runs initViews. They are public, so
     * subclasses can reach them.
     */
    public Button commitBtn;
    public EditText phoneEdit;
    public EditText msgEdit;
    public Button captchaBtn;
    public Button privacyConfirmBtn, policyConfirmBtn;
    public ImageView clearPhoneIcon, clearMsgIcon;
    /**
     * Assigned in onViewCreated before bindEvents. The click handlers read it when they fire.
     */
    public SignUpContract.Presenter presenter;

    /**
     * Stays null when the fragment has no arguments or lacks the "loginBtnTxt" key. In that case
     * the commit button keeps the text from its layout.
     */
    public String loginBtnText;

    // Hooks for subclasses; the base fragment does nothing here.
    public void showPrivacy() {
    }

    public void showPolicy() {
    }

    /**
     * initViews reads this once to decide whether the protocol_confirm row is visible. A subclass
     * returns true to show it.
     */
    public boolean isProtocolConfirmShown() {
        return false;
    }

    @Override
    public void showNextPager() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            loginBtnText = getArguments().getString("loginBtnTxt");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_sign_up_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initViews must fill the view fields before bindEvents subscribes to
        // them, or the bindings would get null views.
        presenter = createPresenter();
        initViews(view);
        bindEvents();
        if (!TextUtils.isEmpty(loginBtnText)) {
            commitBtn.setText(loginBtnText);
        }
        // The commit button starts disabled. It is enabled only when the combined phone and code
        // stream reports valid input.
        commitBtn.setEnabled(false);
    }

    /**
     * Public so a subclass can supply another presenter. The default one is built with the shared
     * SchedulerProvider and then has its dependencies injected through the activity's
     * InjectManager.
     */
    public SignUpContract.Presenter createPresenter() {
        SignUpPresenter presenter = new SignUpPresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(getActivity()).inject(presenter);
        return presenter;
    }

    private void initViews(View view) {
        // The international code row is hidden. Every request from this screen carries the fixed
        // code "86".
        view.findViewById(R.id.inter_code_layout).setVisibility(View.GONE);
        phoneEdit = view.findViewById(R.id.phone_edit);
        msgEdit = view.findViewById(R.id.msg_edit);
        captchaBtn = view.findViewById(R.id.captcha_btn);
        clearPhoneIcon = view.findViewById(R.id.clear_one);
        clearMsgIcon = view.findViewById(R.id.clear_two);
        commitBtn = view.findViewById(R.id.commit_btn);
        commitBtn.setBackgroundResource(BizThemeManager.theme.getButtonBackground());

        privacyConfirmBtn = view.findViewById(R.id.privacy_confirm);
        policyConfirmBtn = view.findViewById(R.id.policy_confirm);
        privacyConfirmBtn.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getThemeColor()));
        policyConfirmBtn.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getThemeColor()));
        // Both confirm buttons are themed above even when their row ends up hidden.
        if (!isProtocolConfirmShown()) {
            view.findViewById(R.id.protocol_confirm).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.protocol_confirm).setVisibility(View.VISIBLE);
        }
    }

    private void bindEvents() {
        // share() lets the several subscribers below (clear icon, both send-code rules, both
        // commit rules) use one text-change source. The code field's stream is not shared.
        Observable<CharSequence> phoneObservable =
                RxTextView.textChanges(phoneEdit).share();
        Observable<CharSequence> msgObservable =
                RxTextView.textChanges(msgEdit);
        Observable<Boolean> phoneFocusObservable =
                RxView.focusChanges(phoneEdit);
        Observable<Boolean> msgFocusObservable =
                RxView.focusChanges(msgEdit);

        // Each clear icon's visibility follows both the field's text and its focus. Tapping the
        // icon clears only its own field.
        ObservableUtil.bindVisibility(clearPhoneIcon, phoneObservable, phoneFocusObservable);
        ObservableUtil.bindVisibility(clearMsgIcon, msgObservable, msgFocusObservable);

        ObservableUtil.bindClearText(clearPhoneIcon, phoneEdit);
        ObservableUtil.bindClearText(clearMsgIcon, msgEdit);

        // This is re-evaluated on every phone edit. For example, a number that passes
        // isMaskedNumber still leaves the button disabled while the button text differs from the
        // retrieve-code label.
        phoneObservable.map(new Func1<CharSequence, Object>() {
            @Override
            public Object call(CharSequence phoneNumber) {
                return checkSendCodeEnabled(phoneNumber);
            }
        }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object enabled) {
                setSendCodeEnabled((Boolean) enabled);
            }
        });
        // combineLatest emits only after both fields have emitted at least once, then on each
        // later edit of either field. For example, a valid phone with an empty code gives false,
        // so the commit button stays disabled.
        Observable.combineLatest(phoneObservable, msgObservable, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phoneNumber, CharSequence msg) {
                return !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(msg) && RegularUtils.isMaskedNumber(phoneNumber.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                commitBtn.setEnabled(enabled);
            }
        });
        RxView.clicks(captchaBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Sends the raw phone text as typed, with no trimming, together with "86".
                presenter.requestMsgCode(phoneEdit.getText().toString(), "86");
            }
        });

        // Applies the same rule as checkSendCodeEnabled: the phone must pass isMaskedNumber and
        // the button must show the retrieve-code label.
        phoneObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phoneNumber) {
                return RegularUtils.isMaskedNumber(phoneNumber.toString())
                        && TextUtils.equals(captchaBtn.getText(), getString(R.string.biz_retrieve_code));
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                captchaBtn.setEnabled(enabled);
            }
        });
        Observable.combineLatest(phoneObservable, msgObservable, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phoneNumber, CharSequence msg) {
                return !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(msg) && RegularUtils.isMaskedNumber(phoneNumber.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                commitBtn.setEnabled(enabled);
            }
        });
        RxView.clicks(commitBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The keyboard is hidden first. Then the presenter receives the phone text, "86"
                // and the code text, in that order.
                SignUpUtils.hideKeyboard(getContext(), msgEdit);
                presenter.checkMsgCode(phoneEdit.getText().toString(), "86", msgEdit.getText().toString());
            }
        });

        // Plain click listeners that route to the overridable hooks. In the base class they do
        // nothing.
        privacyConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacy();
            }
        });

        policyConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPolicy();
            }
        });
    }

    // The send-code button is only enabled while it is not counting down.
    private Boolean checkSendCodeEnabled(CharSequence phoneNumber) {
        // The label comparison reads captchaBtn's current text when the phone changes. A countdown
        // in progress therefore blocks re-enabling on phone edits.
        return RegularUtils.isMaskedNumber(phoneNumber.toString())
                && TextUtils.equals(captchaBtn.getText(), getString(R.string.biz_retrieve_code));
    }

    private void setSendCodeEnabled(Boolean enabled) {
        captchaBtn.setEnabled(enabled);
    }

    @Override
    public void countdownMsgCode() {
        // Delegates to SignUpUtils.startCountdown, which works on captchaBtn itself.
        SignUpUtils.startCountdown(captchaBtn);
    }

    @Override
    public void signUpSuccess(User user) {
        // The user is saved with the application context before the hook is told of the success,
        // together with the activity.
        BizPersistUtil.saveUser(getContext().getApplicationContext(), user);
        EpassportPlugins.getInstance().getSignUpHook().onSignUpSuccess(getActivity(), user);
    }

    @Override
    public void signUpFailure(Throwable throwable) {
        // Sign-up failures go to the plugin hook. handleThrowable instead shows other errors
        // through BizErrorHelper against this fragment.
        EpassportPlugins.getInstance().getSignUpHook().onSignUpFailure(getActivity(), throwable);
    }

    @Override
    public void handleThrowable(Throwable throwable) {
        BizErrorHelper.showError(this, throwable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isConnected() {
        // The presenter can query connectivity through the view. This reports the network state
        // from AccountUtils for the fragment's context.
        return AccountUtils.isNetworkAvailable(getContext());
    }
}
