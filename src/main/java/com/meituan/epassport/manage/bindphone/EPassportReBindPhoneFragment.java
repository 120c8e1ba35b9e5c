/*
 * Runs a two-step phone-rebinding screen: step 0 checks the current phone by SMS code, and step 1
 * sends and checks a code for a new phone, with a selectable international code. The current phone
 * and its code come from the host Activity's intent, not from the fragment arguments. User input
 * reaches the presenter through RxBinding streams, and the presenter answers through the view
 * callbacks (code sent, verified, conflict, error), which start countdowns, advance the step or
 * finish the Activity. The shared stepIndex field decides which inputs enable Next and which
 * presenter call Next makes. The presenter must exist before the views are built, because every
 * subscription is stored in its subscription set and cleared in onDestroy. Customer-account lookup
 * callbacks are passed straight to a delegate.
 */
package com.meituan.epassport.manage.bindphone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.BizConstants;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctViewDelegate;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as the view for EPassportRebindPhonePresenter and also takes the customer-lookup
 * callbacks declared by the same interface.
 */
public class EPassportReBindPhoneFragment extends BaseFragment implements IEPassportRebindPhoneView {

    /**
     * Used by the guard at the top of every method here: when PatchProxy.isSupport accepts it with
     * the method's own constant, the call goes to PatchProxy.accessDispatch (whose result is
     * returned when there is one) and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onCreate. It also owns the subscription set that every Rx stream in this fragment
     * is added to, so it must exist before initViews runs.
     */
    public EPassportRebindPhonePresenter presenter;

    /**
     * Moved forward only by showNext in goToNextStep, in step with stepIndex and the header
     * StepView.
     */
    public ViewFlipper stepFlipper;

    public StepView stepView;
    public EPassportFormEditText oldPhoneEditText;
    public EPassportFormEditText oldSmsCodeEditText;
    public CountdownButton oldSmsCountdownButton;
    public SimpleActionBar actionBar;
    public EPassportFormEditText phoneEditText;
    public EPassportFormEditText smsCodeEditText;
    public Button nextButton;
    public EPassportDropDown interCodeDropDown;
    public CountdownButton newSmsCountdownButton;

    /**
     * 0 while checking the current phone and 1 while binding the new one. Only goToNextStep
     * changes it. onNextClick and checkInputs branch on it, and at any value other than 0 or 1 the
     * Next click does nothing.
     */
    public int stepIndex;

    /**
     * International code for the new phone only. It is set to 86 in initInterCodeDropDown and
     * replaced by each dropdown choice. The current phone's code is read separately through
     * getInterCode().
     */
    public int interCode;

    /**
     * Filled in onCreateView and sent under "custom" with every page and click event. onStart runs
     * after onCreateView, so the page-start event already has it.
     */
    public int accountId;

    /**
     * Built in onCreate with WorkType.REBIND. The last six view callbacks of this class pass their
     * work to it.
     */
    public IFindCustomerAcctByAcctView findCustomerView;

    /**
     * stepIndex is set explicitly so that a new fragment always opens on the first step.
     */
    public EPassportReBindPhoneFragment() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8850289)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8850289);
            return;
        }
        stepIndex = 0;
    }

    /**
     * Adds no arguments bundle; everything this screen needs at start is read from the host
     * Activity's intent.
     */
    public static EPassportReBindPhoneFragment newInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13182071)) {
            return (EPassportReBindPhoneFragment) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13182071);
        }
        return new EPassportReBindPhoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8266603)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8266603);
            return;
        }
        super.onCreate(savedInstanceState);
        presenter = new EPassportRebindPhonePresenter(this);
        findCustomerView = new FindCustomerAcctByAcctViewDelegate(this, presenter, WorkType.REBIND, getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] args = {inflater, container, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10726571)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10726571);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.epassport_fragment_rebind_phone, container, false);
        initViews(view);
        // Set after initViews. This works because the tracking code that reads it runs later, from
        // click handlers and onStart.
        accountId = EPassportSdkManager.getAccount().getBizAcctId();
        return view;
    }

    /**
     * The order of the init calls matters: bindInputEvents subscribes to text changes, and
     * RxTextView.textChanges emits the current text at once. updateNewSmsButton therefore runs
     * immediately and needs newSmsCountdownButton, which initNewSmsButton must have created first.
     */
    private void initViews(View rootView) {
        Object[] args = {rootView};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 495280)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 495280);
            return;
        }
        oldPhoneEditText = (EPassportFormEditText) rootView.findViewById(R.id.oldPhoneEt);
        // The current phone is shown but not editable; its value is filled from the intent further
        // down.
        oldPhoneEditText.getEditText().setFocusable(false);
        oldPhoneEditText.setLabelViewText(EpassportTextUtils.translate("ep_sdk_phone_number", "手机号"));

        oldSmsCodeEditText = (EPassportFormEditText) rootView.findViewById(R.id.oldSmsCodeEt);
        oldSmsCodeEditText.setLabelViewText(EpassportTextUtils.translate("ep_sdk_verification_code", "验证码"));
        oldSmsCodeEditText.setContentViewHint(EpassportTextUtils.translate("ep_sdk_input_sms_verification_code", "输入短信验证码"));

        actionBar = (SimpleActionBar) rootView.findViewById(R.id.action_bar);
        actionBar.setTitle(EpassportTextUtils.translate("ep_sdk_bind_phone_number", StringUtils.getString(R.string.epassport_bind_phone)));

        phoneEditText = (EPassportFormEditText) rootView.findViewById(R.id.phoneEt);
        phoneEditText.setLabelViewText(EpassportTextUtils.translate("ep_sdk_phone_number", "手机号"));
        phoneEditText.setContentViewHint(EpassportTextUtils.translate("ep_sdk_input_phone_number", "输入手机号"));

        smsCodeEditText = (EPassportFormEditText) rootView.findViewById(R.id.smsCodeEt);
        smsCodeEditText.setLabelViewText(EpassportTextUtils.translate("ep_sdk_verification_code", "验证码"));
        smsCodeEditText.setContentViewHint(EpassportTextUtils.translate("ep_sdk_input_sms_verification_code", "输入短信验证码"));

        nextButton = (Button) rootView.findViewById(R.id.bindBut);
        nextButton.setText(EpassportTextUtils.translate("ep_sdk_next_step", StringUtils.getString(R.string.epassport_next_step)));
        nextButton.setBackgroundResource(BizThemeManager.INSTANCE.getButtonBackground());

        stepView = (StepView) rootView.findViewById(R.id.step_header);
        // Gives the header two fixed step titles, each with a translated text and a
        // string-resource fallback.
        stepView.setAdapter(new StepView.StepAdapter() {

            public String[] stepTitles = new String[]{
                    EpassportTextUtils.translate("ep_sdk_verify_original_phone_number",
                            StringUtils.getString(R.string.epassport_check_previous_phone)),
                    EpassportTextUtils.translate("ep_sdk_bind_new_phone_number",
                            StringUtils.getString(R.string.epassport_bind_new_phone))
            };

            @Override
            public String getTitle(int position) {
                // Positions past the two titles get null instead of an index error.
                if (position < stepTitles.length) {
                    return stepTitles[position];
                }
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Shows the header at step 0, since the fragment has not advanced yet.
        stepView.setStepPosition(stepIndex);

        stepFlipper = (ViewFlipper) rootView.findViewById(R.id.mFlipper);

        // This local interCode hides the field of the same name and holds the current phone's code
        // from the intent. For example, inter_code 86 and phone_num "1234567" display as "+86
        // 1234567".
        final int interCode = getInterCode();
        final String phoneNum = getPhoneNum();
        oldPhoneEditText.setText("+" + interCode + " " + phoneNum);

        initOldSmsButton();
        initNewSmsButton();
        initInterCodeDropDown();
        bindInputEvents();

        TextView btnPhoneInactive = (TextView) rootView.findViewById(R.id.btn_phone_inactive);
        // The "phone out of service" entry is shown only when the theme enables it.
        btnPhoneInactive.setVisibility(BizThemeManager.INSTANCE.isShowPhoneInactive() ? View.VISIBLE : View.GONE);
        btnPhoneInactive.setText(EpassportTextUtils.translate("ep_sdk_phone_number_disabled_v2",
                StringUtils.getString(R.string.whether_phone_out_of_service)));
        btnPhoneInactive.setOnClickListener(this::onPhoneInactiveClick);
    }

    /**
     * Passes null to the presenter's verifyOldMobileSmsCode instead of a parameter map, without
     * reading the SMS field. It then logs a click event with the account id nested under "custom".
     */
    private void onPhoneInactiveClick(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 673931)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 673931);
            return;
        }
        presenter.verifyOldMobileSmsCode(null);
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        custom.put("accountId", accountId);
        params.put("custom", custom);
        StatUtil.trackClick("42229329", "c_merchant_hdslfe9k", "b_merchant_ldjrloo2_mc", params);
    }

    /**
     * Builds a 110dp-wide, transparent, themed countdown button at the right of the current-phone
     * SMS field. throttleFirst lets the first tap in each one-second window through and drops the
     * rest, so two taps 300 ms apart send one request. The countdown starts only in
     * onOldSmsCodeSent, after the presenter reports success, and the completion listener
     * re-enables the button when the countdown ends.
     */
    private void initOldSmsButton() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7334592)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7334592);
            return;
        }
        // If the field is absent, no button is created and oldSmsCountdownButton stays null, which
        // is why onOldSmsCodeSent checks it for null.
        if (oldSmsCodeEditText == null) {
            return;
        }
        oldSmsCountdownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 110.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        oldSmsCountdownButton.setLayoutParams(lp);
        oldSmsCountdownButton.setTextColor(BizThemeManager.INSTANCE.getThemeColor());
        oldSmsCountdownButton.setTextSize(14);
        oldSmsCountdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        oldSmsCountdownButton.setText(EpassportTextUtils.translate("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        oldSmsCountdownButton.setNeedThemeColor(true);
        presenter.getSubscriptions().add(
                RxView.clicks(oldSmsCountdownButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(this::requestOldSmsCode)
        );
        oldSmsCountdownButton.setCompletionListener(this::enableOldSmsButton);
        oldSmsCodeEditText.addRightView(oldSmsCountdownButton);
    }

    /**
     * Uses the intent's code and number rather than parsing the read-only field's "+code number"
     * text.
     */
    private void requestOldSmsCode(Void aVoid) {
        Object[] args = {aVoid};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5959727)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5959727);
            return;
        }
        presenter.requestOldSmsCode(getInterCode(), getPhoneNum());
    }

    private void enableOldSmsButton() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2695795)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2695795);
            return;
        }

        oldSmsCountdownButton.setButtonEnabled();
    }

    /**
     * Same setup as the current-phone button, but for the new-phone SMS field. Its enabled state
     * is also driven by updateNewSmsButton while the user types.
     */
    private void initNewSmsButton() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4665467)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4665467);
            return;
        }
        if (smsCodeEditText == null) {
            return;
        }
        newSmsCountdownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 110.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        newSmsCountdownButton.setLayoutParams(lp);
        newSmsCountdownButton.setTextColor(BizThemeManager.INSTANCE.getThemeColor());
        newSmsCountdownButton.setTextSize(14);
        newSmsCountdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        newSmsCountdownButton.setText(EpassportTextUtils.translate("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        newSmsCountdownButton.setNeedThemeColor(true);
        presenter.getSubscriptions().add(
                RxView.clicks(newSmsCountdownButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(this::requestNewSmsCode)
        );
        newSmsCountdownButton.setCompletionListener(this::enableNewSmsButton);
        smsCodeEditText.addRightView(newSmsCountdownButton);
    }

    /**
     * Sends the dropdown's interCode field and the trimmed text of the new-phone field.
     */
    private void requestNewSmsCode(Void aVoid) {
        Object[] args = {aVoid};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4981953)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4981953);
            return;
        }
        presenter.requestNewSmsCode(interCode, getNewPhone());
    }

    private void enableNewSmsButton() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2451287)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2451287);
            return;
        }

        newSmsCountdownButton.setButtonEnabled();
    }

    /**
     * Sets the default code 86 before building the dropdown, so requests made before any choice
     * use 86. If createDropDown returns null, no selector is added and interCode stays 86.
     */
    private void initInterCodeDropDown() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3355972)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3355972);
            return;
        }
        if (phoneEditText == null) {
            return;
        }

        interCode = 86;
        interCodeDropDown = com.meituan.epassport.base.ui.ViewUtils.createDropDown(getActivity(), EPassportConstants.mobileDropModels,
                getString(R.string.epassport_phone_inter_code_default), this::onInterCodeSelected);

        if (interCodeDropDown != null) {
            phoneEditText.addLeftView(interCodeDropDown);
        }
    }

    /**
     * Data that is not a MobileDropModel is ignored. Otherwise the label and interCode are updated
     * together, so the code shown and the code sent always match.
     */
    private void onInterCodeSelected(Object data) {
        Object[] args = {data};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4807990)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4807990);
            return;
        }
        if (data instanceof MobileDropModel) {
            MobileDropModel model = (MobileDropModel) data;
            interCodeDropDown.setText(model.getLabel());
            interCode = model.getInterCode();
        }
    }

    private void bindInputEvents() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15875471)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15875471);
            return;
        }
        actionBar.init();

        // Runs on each change to the new-phone text, including the first emission at subscribe
        // time.
        presenter.getSubscriptions().add(
                RxTextView.textChanges(phoneEditText.getEditText())
                        .subscribe(this::updateNewSmsButton)
        );

        // Throttling Next to one click per second keeps a double tap from sending the same
        // verification twice.
        presenter.getSubscriptions().add(
                RxView.clicks(nextButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onNextClick)
        );

        // combineLatest waits until all four text streams have emitted once, which textChanges
        // does at once, and then re-evaluates on any change. A change to stepIndex alone does not
        // trigger it, so goToNextStep disables Next itself until a field changes.
        presenter.getSubscriptions().add(
                Observable.combineLatest(
                        RxTextView.textChanges(oldPhoneEditText.getEditText()),
                        RxTextView.textChanges(oldSmsCodeEditText.getEditText()),
                        RxTextView.textChanges(phoneEditText.getEditText()),
                        RxTextView.textChanges(smsCodeEditText.getEditText()),
                        this::checkInputs
                )
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::setNextButtonEnabled)
        );
    }

    /**
     * The new-phone code button is enabled only when RegularUtils.isPhoneNumber accepts the whole
     * text; the chosen interCode is not part of the check. This uses setEnabled, while the
     * countdown's completion listener uses setButtonEnabled.
     */
    private void updateNewSmsButton(CharSequence newPhone) {
        Object[] args = {newPhone};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8603405)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8603405);
            return;
        }
        newSmsCountdownButton.setEnabled(RegularUtils.isPhoneNumber(newPhone.toString()));
    }

    /**
     * Each step makes one presenter call, and the result comes back later through
     * onOldPhoneVerified or onNewPhoneVerified, or through an error callback. Step 1 also passes a
     * fixed 0 as the last argument. Each branch logs its own click event with the account id.
     */
    private void onNextClick(Void aVoid) {
        Object[] args = {aVoid};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 919655)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 919655);
            return;
        }
        if (stepIndex == 0) {
            presenter.verifyOldPhoneSmsCode(getInterCode(), getPhoneNum(), getOldSmsCode());
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> custom = new HashMap<>();
            custom.put("accountId", accountId);
            params.put("custom", custom);
            StatUtil.trackClick("42229329", "c_merchant_hdslfe9k", "b_merchant_b8uf4ep3_mc", params);
        } else if (stepIndex == 1) {
            presenter.verifyNewPhone(interCode, getNewPhone(), getNewSmsCode(), 0);
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> custom = new HashMap<>();
            custom.put("accountId", accountId);
            params.put("custom", custom);
            StatUtil.trackClick("42229329", "c_merchant_hdslfe9k", "b_merchant_wzgjb6dk_mc", params);
        }
    }

    /**
     * Only the field pair for the current step goes to StringUtils.isEmpty; the other step's
     * fields are ignored. The result is boxed because it is the combining function of
     * combineLatest.
     */
    private Boolean checkInputs(CharSequence oldPhone, CharSequence oldSmsCode,
                                CharSequence newPhone, CharSequence newSmsCode) {
        Object[] args = {oldPhone, oldSmsCode, newPhone, newSmsCode};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12197209)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12197209);
        }
        if (stepIndex == 0)
            return !StringUtils.isEmpty(oldPhone, oldSmsCode);
        else
            return !StringUtils.isEmpty(newPhone, newSmsCode);
    }

    /**
     * Shared by the combineLatest stream and by the presenter's
     * enableNextButton/disableNextButton, so whichever call comes last sets the state.
     */
    private void setNextButtonEnabled(Boolean enabled) {
        Object[] args = {enabled};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15533907)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15533907);
            return;
        }
        nextButton.setEnabled(enabled);
    }

    @Override
    public void onOldSmsCodeSent() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5641965)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5641965);
            return;
        }

        // The null check covers the case where initOldSmsButton returned early without creating
        // the button.
        if (oldSmsCountdownButton != null) {
            oldSmsCountdownButton.startCountdown();
        }
    }

    @Override
    public void showError2(Throwable error) {
        Object[] args = {error};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6646750)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6646750);
            return;
        }
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }

        if (EPassportManagerPlugins.getBindPhoneHook().handleSendCodeFailure(getHostActivity(), error)) {
            return;
        }

        if (!(error instanceof ServerException) && error.getMessage() != null) {
            showToast(error.getMessage());
        }

        if (error instanceof ServerException) {
            showToast(((ServerException) error).getErrorMsg());
        }
    }

    @Override
    public void onNewSmsCodeSent() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1513103)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1513103);
            return;
        }

        if (newSmsCountdownButton != null) {
            newSmsCountdownButton.startCountdown();
        }
    }

    @Override
    public void showNewSmsError(Throwable error) {
        Object[] args = {error};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1004650)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1004650);
            return;
        }
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }

        if (EPassportManagerPlugins.getBindPhoneHook().handleSendCodeFailure(getHostActivity(), error)) {
            return;
        }

        if (error instanceof ServerException) {
            showToast(((ServerException) error).getErrorMsg());
        }
    }

    /**
     * Called only from onOldPhoneVerified, so it moves from step 0 to step 1. Next is relabelled
     * "complete" and disabled, because the input stream only re-evaluates after the next text
     * change in a field.
     */
    private void goToNextStep() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13723583)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13723583);
            return;
        }
        stepIndex++;
        stepView.setStepPosition(stepIndex);
        stepFlipper.showNext();

        nextButton.setText(EpassportTextUtils.translate("ep_sdk_complete", StringUtils.getString(R.string.epassport_complete)));
        nextButton.setEnabled(false);
    }

    @Override
    public void onOldPhoneVerified() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11629735)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11629735);
            return;
        }
        ToastUtil.show(getHostActivity(), EpassportTextUtils.translate("ep_sdk_phone_number_verification_successful", StringUtils.getString(R.string.epassport_mobile_verify_success)));

        goToNextStep();
    }

    @Override
    public void showVerifyOldError(Throwable error) {
        Object[] args = {error};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9716375)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9716375);
            return;
        }
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }

        if (EPassportManagerPlugins.getBindPhoneHook().handleVerifyCodeFailure(getHostActivity(), error)) {
            return;
        }

        if (error instanceof ServerException) {
            showToast(((ServerException) error).getErrorMsg());
        }
    }

    @Override
    public void showPhoneConflict(final Map<String, String> params, String message) {
        Object[] args = {params, message};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1972938)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1972938);
            return;
        }
        EPassportAlreadyBindPhoneDialog dialog = new EPassportAlreadyBindPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", message);
        dialog.setArguments(bundle);
        dialog.setOnDialogButtonClickListener(new EPassportAlreadyBindPhoneDialog.OnDialogButtonClickListener() {
            @Override
            public void onBindCurrentAccount() {
                params.put("forcebind", String.valueOf(1));
                presenter.verifyNewMobileSmsCode(params);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onNewPhoneVerified(String preToken, String ppToken) {
        Object[] args = {preToken, ppToken};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10104864)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10104864);
            return;
        }
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }

        if (EPassportManagerPlugins.getBindPhoneHook().handleBindPhone(getHostActivity(), preToken, ppToken)) {
            return;
        }
        ToastUtil.show(getHostActivity(), EpassportTextUtils.translate("ep_sdk_bind_success", StringUtils.getString(R.string.epassport_bind_success)));
        getHostActivity().finish();
    }

    @Override
    public void showVerifyNewError(Throwable error) {
        Object[] args = {error};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13793842)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13793842);
            return;
        }
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }

        if (EPassportManagerPlugins.getBindPhoneHook().handleBindPhoneFailure(getHostActivity(), error)) {
            return;
        }

        if (error instanceof ServerException) {
            showToast(((ServerException) error).getErrorMsg());
        }
    }

    @Override
    public void showAccountLimitError(Throwable error) {
        Object[] args = {error};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10799957)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10799957);
            return;
        }
        TipsDialog.create(getHostActivity())
                .setTitleText(EpassportTextUtils.translate("ep_sdk_bind_failed", StringUtils.getString(R.string.epassport_phone_bind_fail)))
                .setTipsText(EpassportTextUtils.translate("ep_sdk_change_request_submitted", "您的变更申请已提交，我们已将相关信息发送至商家法人、签约人预留手机进行认证，待其完成确认后即可完成变更流程，请耐心等候！"))
                .setButtonText(EpassportTextUtils.translate("ep_sdk_i_know", StringUtils.getString(R.string.epassport_i_know)), this::dismissTipsAndFinish)
                .show();
    }

    /**
     * The dialog is dismissed before the Activity is finished.
     */
    private void dismissTipsAndFinish(TipsDialog dialog) {
        Object[] args = {dialog};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14624443)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14624443);
            return;
        }
        dialog.dismiss();
        getActivity().finish();
    }

    @Override
    public FragmentActivity getHostActivity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13347099)) {
            return (FragmentActivity) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13347099);
        }
        return getActivity();
    }

    @Override
    public void enableNextButton() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1771611)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1771611);
            return;
        }
        setNextButtonEnabled(true);
    }

    @Override
    public void disableNextButton() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8248211)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8248211);
            return;
        }
        setNextButtonEnabled(false);
    }

    /**
     * Applies only to the current phone: it reads the "inter_code" extra and uses
     * BizConstants.getCurrentInterCode() when the extra is absent.
     */
    private int getInterCode() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15934119)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15934119)).intValue();
        }
        return getHostActivity().getIntent().getIntExtra("inter_code", BizConstants.getCurrentInterCode());
    }

    @Override
    public void onStart() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13406636)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13406636);
            return;
        }
        super.onStart();
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        custom.put("accountId", accountId);
        params.put("custom", custom);
        StatUtil.trackPageStart("42229329", "c_merchant_hdslfe9k", params);
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14378426)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14378426);
            return;
        }
        // Clearing the presenter's subscriptions also unsubscribes the click and text streams
        // built in initViews, so they stop calling back into this fragment.
        super.onDestroy();
        presenter.clearSubscriptions();
    }

    /**
     * Reads the "phone_num" extra, which is null when the Activity was started without it.
     */
    private String getPhoneNum() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1637958)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1637958);
        }
        return getHostActivity().getIntent().getStringExtra("phone_num");
    }

    /**
     * Trims surrounding whitespace, so " 1234567 " is sent as "1234567". The two SMS-code getters
     * below trim in the same way.
     */
    private String getNewPhone() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 596014)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 596014);
        }
        return phoneEditText.getText().trim();
    }

    private String getOldSmsCode() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8337839)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8337839);
        }
        return oldSmsCodeEditText.getText().trim();
    }

    private String getNewSmsCode() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13101042)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13101042);
        }
        return smsCodeEditText.getText().trim();
    }

    @Override
    public void showAccountInfos(CustomerAccountInfo accountInfos) {
        Object[] args = {accountInfos};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13961308)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13961308);
            return;
        }
        findCustomerView.showAccountInfos(accountInfos);
    }

    @Override
    public void showError(Throwable e) {
        Object[] args = {e};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2862773)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2862773);
            return;
        }
        findCustomerView.showError(e);
    }

    @Override
    public void showRequestCode(String openNumber) {
        Object[] args = {openNumber};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16419179)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16419179);
            return;
        }
        findCustomerView.showRequestCode(openNumber);
    }

    @Override
    public void onRequestError(Throwable e) {
        Object[] args = {e};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16188334)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16188334);
            return;
        }
        findCustomerView.onRequestError(e);
    }

    @Override
    public void onYodaResult(String tipsurl) {
        Object[] args = {tipsurl};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1068077)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1068077);
            return;
        }
        findCustomerView.onYodaResult(tipsurl);
    }

    @Override
    public void onYodaError() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 563349)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 563349);
            return;
        }
        findCustomerView.onYodaError();
    }
}
