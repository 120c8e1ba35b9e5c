/*
 * Runs a three-step phone signup inside this fragment's container view. Step1 takes a mobile
 * number and term acceptance and requests a code from the signup-apply service, then replaces
 * itself with Step2. Step2 sends an SMS code, counts down before a resend, verifies the typed code
 * and replaces itself with Step3. Step3 takes the password twice, runs the signup service, stores
 * the returned user and finishes the activity. Each step passes its data to the next through
 * Bundle arguments and calls the parent's setStep when its view is created, so every step must be
 * a child of SignupFragment.
 */
package com.meituan.passport;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.pojo.request.SignupParams;
import com.meituan.passport.pojo.request.SmsParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.pojo.response.SmsVerifyResult;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.CountdownTimer;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.yoda.SmsService;

import java.util.List;

/**
 * Hosts the step fragments in R.id.container through its child fragment manager, and shows
 * progress in a RadioGroup that the steps update through setStep.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SignupFragment extends BaseFragment {

    /**
     * Collects the mobile number and term acceptance. Moves on only after the code service reports
     * success through onSuccess.
     */
    public static class Step1 extends Fragment implements SuccessCallBacks {

        /**
         * Kept as a field because onYodaCodeReceived reads its current text again when the service
         * answers, after onViewCreated has returned.
         */
        private PassportEditText mobileInput;
        /**
         * Obtained in onViewCreated. Its parameter is built from the input's param action, so the
         * number is read when the service runs, not when it is set up.
         */
        private INetWorkService<OneParam<String>, YodaCodeInfo> yodaService;

        @Override
        public void onSuccess(@NonNull Object object) {
            // The service is registered with this fragment as its success callback and is typed to
            // YodaCodeInfo. Any other object here would throw ClassCastException.
            YodaCodeInfo yodaCodeInfo = (YodaCodeInfo) object;
            onYodaCodeReceived(yodaCodeInfo);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.passport_fragment_signup_step1, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            // Right after this call the parent is cast to SignupFragment, so Step1 must be added
            // as a child of that fragment or the cast fails.
            super.onViewCreated(view, savedInstanceState);
            ((SignupFragment) getParentFragment()).setStep(1); //修改步骤
            //用控制器获取网络服务,按照3个控件设置监听器

            final AppCompatImageView termIcon = view.findViewById(R.id.term);
            TextView termText = view.findViewById(R.id.text);
            mobileInput = view.findViewById(R.id.mobile);
            // The selected state of the icon is the term-accepted flag that onGetCodeClick checks.
            // The tint shows the link color when it is selected and black3 when it is not.
            ImageViewCompat.setImageTintList(termIcon, Utils.createSelectedColorList(Utils.getAttrColor(getContext(), android.R.attr.textColorLink), ContextCompat.getColor(getContext(), R.color.passport_black3)));
            // The movement method makes links inside the term text respond. A click on the rest of
            // the text is forwarded to the icon, so it toggles acceptance the same way a tap on
            // the icon does.
            termText.setMovementMethod(PassportLinkMovementMethod.getInstance());
            termText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTermLinkClick(termIcon, v);
                }
            });
            //切换checkbox
            termIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleTermCheck(termIcon, v);
                }
            });
            PassportButton next = view.findViewById(R.id.get_verify_code);
            // Prefills from the "mobile" argument that the parent passes through. It uses an empty
            // string when there are no arguments.
            mobileInput.setText(getArguments() != null ? getArguments().getString("mobile") : "");
            mobileInput.requestFocus();
            Utils.showSoftInput(this.getContext(), mobileInput);
            next.bindEditText(mobileInput);
            // The input counts as enabled only when isValidMobile accepts its text, so null or
            // non-mobile text counts as disabled.
            mobileInput.setEnableControler(new PassportEditText.EnableControler() {
                @Override
                public boolean isEnable(Editable text) {
                    return isValidMobile(text);
                }
            });
            // The service comes from the shared controller instance. It gets the mobile parameter,
            // this fragment as success callback and this fragment as its host, in that order,
            // before any click can start it.
            yodaService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_SIGNUP_APPLY);
            yodaService.setParams(new OneParam<String>(Param.create(mobileInput.getParamAction())));
            yodaService.setSuccessCallBacks((SuccessCallBacks) (this));
            yodaService.setFragment((Fragment) this);
            // The click action runs the term check and the service start. The after-click listener
            // that follows only sends the statistics report.
            next.setClickAction(new ClickAction() {
                @Override
                public void onClick(View view) {
                    onNextClick(Step1.this, termIcon, view);
                }
            });

            next.setAfterClickActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReportClick(Step1.this, view);
                }
            });
        }

        /**
         * Routes through the icon's own click listener, so the toggle logic stays in toggleTerm
         * alone.
         */
        private static void performTermClick(AppCompatImageView termIcon, View v) {
            termIcon.performClick();
        }

        private static void toggleTerm(AppCompatImageView termIcon, View v) {
            termIcon.setSelected(!termIcon.isSelected());
        }

        /**
         * A null text returns false without calling Utils.
         */
        private static boolean hasValidMobileText(@Nullable Editable mobileText) {
            if (mobileText != null) {
                return Utils.isMobileNumber(mobileText.toString());
            }
            return false;
        }

        /**
         * Starts the code request only when the terms are accepted, and the result comes back
         * through onSuccess. Otherwise it shows a snackbar and sends nothing.
         */
        private void onGetCodeClick(AppCompatImageView termIcon, View v) {

            if (termIcon.isSelected()) {
                yodaService.start();
            } else {
                PassportSnackbarBuilder.make(this.getActivity(), R.string.passport_signup_select_term_before).show();
            }
        }

        private void reportGetCodeClick(View v) {
            StatisticsUtils.reportClick(this, "b_ddybrgpg", "c_qp2mua3o");
        }

        /**
         * The argument keys "mobile" and "requestCode" are the ones Step2 reads. The replace is
         * committed without addToBackStack, so this step is not restored by popping the back
         * stack.
         */
        private void goToStep2(String mobile, String code) {
            Fragment fragment = new Step2();
            Bundle args = new Bundle();
            args.putString("mobile", mobile);
            args.putString("requestCode", code);

            fragment.setArguments(args);
            FragmentManager fragmentManager = this.getFragmentManager();
            //替换
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }

        /**
         * Reached from onSuccess. It uses the text now in the input together with the code
         * returned by the service.
         */
        public void onYodaCodeReceived(@NonNull YodaCodeInfo yodaCodeInfo) {
            goToStep2(mobileInput.getText().toString(), yodaCodeInfo.code);
        }

        /**
         * These public static methods are the entry points the listeners call. Each one only
         * forwards to a private helper.
         */
        public static void toggleTermCheck(AppCompatImageView termIcon, View v) {
            toggleTerm(termIcon, v);
        }

        public static void onTermLinkClick(AppCompatImageView termIcon, View v) {
            performTermClick(termIcon, v);
        }

        public static void onNextClick(Step1 step1, AppCompatImageView termIcon, View view) {
            step1.onGetCodeClick(termIcon, view);
        }

        public static void onReportClick(Step1 step1, View view) {
            step1.reportGetCodeClick(view);
        }

        public static boolean isValidMobile(@Nullable Editable mobileText) {
            return hasValidMobileText(mobileText);
        }
    }

    /**
     * Sends and verifies the SMS code. Send results go to an anonymous callback that drives the
     * countdown, while verify results come to this fragment's own onSmsResult and onSendError.
     */
    public static class Step2 extends Fragment implements CountdownTimer.Callback, SmsService.SmsCallbacks {
        private PassportEditText codeInput;
        private Button resendButton;
        private String mobile;
        /**
         * Set from Step1's "requestCode" argument and placed into the SMS parameters shared by the
         * send and verify services.
         */
        private String requestCode;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.passport_fragment_signup_step2, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            StatisticsUtils.reportPageView(this, "b_zf3xgd8n", "c_pprb5534");
            ((SignupFragment) getParentFragment()).setStep(2);
            resendButton = view.findViewById(R.id.resend_code);
            PassportButton submitButton = view.findViewById(R.id.submit);
            codeInput = view.findViewById(R.id.code);

            // Assumes arguments are present. Step1.goToStep2 always sets both keys.
            mobile = getArguments().getString("mobile");
            requestCode = getArguments().getString("requestCode");
            // The timer is built with the mobile number and reports to this fragment's onTick and
            // onFinish. It runs only after a send succeeds.
            final CountdownTimer timer = new CountdownTimer(mobile, this);
            // One parameter object, with fixed type, country code and non-voice delivery, is given
            // to both the send and the verify service.
            SmsParams smsCodeParams = new SmsParams();
            smsCodeParams.mobile = Param.of(mobile);
            smsCodeParams.type = 3;
            smsCodeParams.requestCode = Param.of(requestCode);
            smsCodeParams.countryCode = Param.of("86");
            smsCodeParams.isVoice = Param.of(false);

            // The cast assumes that create returns a SendCodeService for this argument, just as
            // the later call with 2 is cast to VerifyCodeService.
            final SmsService.SendCodeService service = (SmsService.SendCodeService) SmsService.create(getActivity(), smsCodeParams, 1);
            service.setCallbacks(new SmsService.SmsCallbacks() {
                @Override
                public void onSmsResult(SmsResult result) {
                    // The countdown starts only after a successful send, so a failed send leaves
                    // the resend button usable.
                    timer.start("signup");
                }

                @Override
                public boolean onSendError(ApiException e) {
                    // The reply can arrive after the fragment is detached, so the button is reset
                    // only while the fragment is added. Returning true is given to the service as
                    // this callback's answer.
                    if (isAdded()) {
                        getResendButton(Step2.this).setText(R.string.passport_retrieve_verify_code);
                        getResendButton(Step2.this).setClickable(true);
                    }
                    return true;
                }
            });
            // The first code is sent as soon as the view is created, without a tap. Resends reuse
            // the same service and parameters.
            service.send();
            resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendCode(service, v);
                }
            });

            final SmsService.VerifyCodeService verifyService = (SmsService.VerifyCodeService) SmsService.create(this.getActivity(), smsCodeParams,
                    2);
            // Verify results come to this fragment, and onSmsResult filters them by type.
            verifyService.setCallbacks(this);

            submitButton.setClickAction(new ClickAction() {
                @Override
                public void onClick(View v) {
                    onVerifyClick(Step2.this, verifyService, v);
                }
            });
            submitButton.setAfterClickActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.reportClick(Step2.this, "b_k997r5kc", "c_pprb5534");
                }
            });
            submitButton.bindEditText(codeInput);
            // With a length of 6 set for the code input, the submit button is bound to that input.
            codeInput.setEnableLength(6);
            codeInput.requestFocus();
            Utils.showSoftInput(this.getContext(), codeInput);
        }

        private static void resendCode(SmsService.SendCodeService sendCodeService, View v) {
            sendCodeService.send();
        }

        /**
         * Sends whatever the input holds at click time.
         */
        private void verifyCode(SmsService.VerifyCodeService verifyCodeService, View v) {
            verifyCodeService.verify(codeInput.getText().toString());
        }

        /**
         * The user ticket is stored under "requestCode" and the verify response under
         * "responseCode", the keys Step3 reads.
         */
        private void goToStep3(String mobile, String userTicket, String code) {
            Fragment fragment = new Step3();
            Bundle args = new Bundle();
            args.putString("mobile", mobile);
            args.putString("requestCode", userTicket);
            args.putString("responseCode", code);
            fragment.setArguments(args);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }

        /**
         * Locks the resend button while counting down. For example, seconds = 42 gives the
         * retrieve-again text followed by "(42)".
         */
        @Override
        public void onTick(int seconds) {
            if (isAdded()) {
                resendButton.setText(getString(R.string.passport_retrieve_again) + "(" + seconds + ")");
                resendButton.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if (isAdded()) {
                resendButton.setText(R.string.passport_retrieve_verify_code);
                resendButton.setClickable(true);
            }
        }

        /**
         * Only a SmsVerifyResult leads to step 3. Any other SmsResult reaching this callback is
         * ignored.
         */
        @Override
        public void onSmsResult(SmsResult result) {
            if (result instanceof SmsVerifyResult) {
                goToStep3(result.mobile, result.requestCode, ((SmsVerifyResult) result).responseCode);
            }
        }

        /**
         * Returns false for verify errors. The send errors are handled by the anonymous callback
         * instead.
         */
        @Override
        public boolean onSendError(ApiException e) {
            return false;
        }

        public static void onVerifyClick(Step2 step2, SmsService.VerifyCodeService verifyCodeService, View view) {
            step2.verifyCode(verifyCodeService, view);
        }

        public static void onResendClick(SmsService.SendCodeService sendCodeService, View view) {
            resendCode(sendCodeService, view);
        }

        /**
         * Lets the anonymous send callback reach the private resend button.
         */
        public static Button getResendButton(Step2 step2) {
            return step2.resendButton;
        }
    }

    /**
     * Collects the password and completes signup with the mobile number and both codes from Step2.
     */
    public static class Step3 extends Fragment implements SuccessCallBacks {
        private INetWorkService<SignupParams, User> signupService;

        @Override
        public void onSuccess(@NonNull Object object) {
            // The signup service is typed to User, so the cast matches what it delivers here.
            User user = (User) object;
            finishWithUser(user);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.passport_fragment_signup_step3, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            StatisticsUtils.reportPageView(this, "b_380zwdt0", "c_naug4lra");
            ((SignupFragment) getParentFragment()).setStep(3);
            // Reads the three keys that Step2.goToStep3 sets. Arguments must be present.
            String mobile = getArguments().getString("mobile");
            String userTicket = getArguments().getString("requestCode");
            String code = getArguments().getString("responseCode");
            final PassportEditText password = view.findViewById(R.id.password);
            password.requestFocus();
            Utils.showSoftInput(getContext(), password);
            final PassportEditText confirmPassword = view.findViewById(R.id.confirm_password);
            PassportButton submit = view.findViewById(R.id.submit);
            // Both fields are bound to the submit button, and each has an enable length of 8.
            submit.bindEditText(password);
            submit.bindEditText(confirmPassword);
            password.setEnableLength(8);
            confirmPassword.setEnableLength(8);

            // The password parameter is built from the field's param action, so it is read when
            // the service runs. Both codes from Step2 are sent as extra parameters.
            signupService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_SIGNUP);
            signupService.setFragment((Fragment) this);
            signupService.setSuccessCallBacks((SuccessCallBacks) this);
            SignupParams signupParams = new SignupParams();
            signupParams.account = Param.of(mobile);
            signupParams.password = Param.create(password.getParamAction());
            signupParams.addParam("requestCode", Param.of(userTicket));
            signupParams.addParam("responseCode", Param.of(code));
            signupService.setParams(signupParams);

            submit.setClickAction(new ClickAction() {
                @Override
                public void onClick(View view) {
                    onSubmitClick(Step3.this, password, confirmPassword, view);
                }
            });

            submit.setAfterClickActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReportClick(Step3.this, view);
                }
            });

        }

        /**
         * TextUtils.equals treats two nulls as equal and a single null as unequal. The service
         * starts only when both fields match; otherwise a snackbar is shown.
         */
        private void checkPasswords(PassportEditText password, PassportEditText confirmPassword, View v) {
            if (TextUtils.equals(password.getParam(), confirmPassword.getParam())) {
                signupService.start();
            } else {
                PassportSnackbarBuilder.make(getActivity(), R.string.passport_signup_tips_passwords_not_equal).show();
            }
        }

        private void reportSubmitClick(View v) {
            StatisticsUtils.reportClick(this, "b_g3eplwvr", "c_naug4lra");
        }

        /**
         * Stores the user in UserCenter, sets result code 16 and closes the activity, which ends
         * the whole signup flow.
         */
        public void finishWithUser(User user) {
            UserCenter.getInstance(this.getActivity()).setUser(user);
            getActivity().setResult(16);
            getActivity().finish();
        }

        public static void onReportClick(Step3 step3, View v) {
            step3.reportSubmitClick(v);
        }

        public static void onSubmitClick(Step3 step3, PassportEditText password, PassportEditText confirmPassword, View v) {
            step3.checkPasswords(password, confirmPassword, v);
        }

    }

    /**
     * Expects step to be 1, 2 or 3. For example, step 2 checks codes[1], which is R.id.step2,
     * while 0 or 4 throws ArrayIndexOutOfBoundsException. Step 3 hides the divider and shows the
     * tips, and the other steps do the reverse. The steps call this from their own onViewCreated,
     * so this fragment's view already exists then.
     */
    public void setStep(int step) {
        //进度标志
        int[] codes = {R.id.step1, R.id.step2, R.id.step3};
        ((RadioGroup) (this.getView().findViewById(R.id.step_tip))).check(codes[step - 1]);
        if (step == 3) {
            //进度标志的分割线
            this.getView().findViewById(R.id.signup_divider).setVisibility(View.GONE);
            this.getView().findViewById(R.id.signup_tips).setVisibility(View.VISIBLE);
        } else {
            this.getView().findViewById(R.id.signup_divider).setVisibility(View.VISIBLE);
            this.getView().findViewById(R.id.signup_tips).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.passport_fragment_signup, container, false);
        // Checked buttons use the theme's process text color, or the default theme color when it
        // is not set, and unchecked buttons use black2. The same list is applied to all three step
        // buttons.
        ColorStateList stateList = Utils.createCheckedColorList(Utils.getAttrColorOrDefault(getContext(), R.attr.passportProcessTextColor, Utils.getDefaultThemeColor(getContext())), ContextCompat.getColor(getContext(), R.color.passport_black2));
        ((RadioButton) (root.findViewById(R.id.step1))).setTextColor(stateList);
        ((RadioButton) (root.findViewById(R.id.step2))).setTextColor(stateList);
        ((RadioButton) (root.findViewById(R.id.step3))).setTextColor(stateList);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsUtils.reportPageView(this, "b_lznbqrpw", "c_qp2mua3o");
        this.getActivity().setTitle(R.string.passport_signup);
        // After recreation the child fragment manager restores the shown step, so Step1 is added
        // only when the container is empty. This avoids stacking a second step on top.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            // first step, only added when no step is shown yet
            Fragment fragment = new Step1();
            // The host's arguments, including any "mobile", are passed straight to Step1 for
            // prefilling.
            Bundle args = getArguments();
            fragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        // Reports a back click only when the first child is Step1 or Step3; Step2 sends no report.
        // Whether back is intercepted is left to the superclass.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(0) instanceof Step1) {
                StatisticsUtils.reportClick(fragments.get(0), "b_sqhnvono", "c_qp2mua3o");
            } else if (fragments.get(0) instanceof Step3) {
                StatisticsUtils.reportClick(fragments.get(0), "b_9zwe3oh6", "c_naug4lra");
            }
        }
        return super.shouldInterceptBack();
    }
}
