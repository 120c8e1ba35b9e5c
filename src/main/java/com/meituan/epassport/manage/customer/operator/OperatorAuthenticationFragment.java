/*
 * Drives one step of a multi-step customer flow that confirms a legal person's identity before a
 * bound phone number is changed. Once the view is built, it asks the presenter for the legal
 * person's name and shows its first and last characters, so the user types only the hidden middle
 * part plus the ID card and phone. Whenever one of those three fields loses focus with all three
 * filled, the gathered values are sent for verification, and the reply sets the legalPersonValid
 * flag. The next button submits only when the agreement box is ticked and that flag is true.
 * Success and failure are passed back to the host activity through OnCustomerStepCallBack.
 */
package com.meituan.epassport.manage.customer.operator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.OnCustomerStepCallBack;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;

import java.util.HashMap;

public class OperatorAuthenticationFragment extends BaseFragment implements IOperatorAuthenticationView {

    public TextView preButton;
    public TextView nextButton;
    public TextView surnameView;
    public TextView lastNameView;
    public EditText nameEdit;
    public CustomerFormEditText idCardEdit;
    public CustomerFormEditText phoneEdit;
    public CheckBox privacyCheckBox;
    public TextView privacyText;
    /**
     * Set in onAttach from the host context; the click and error paths check it for null before
     * use.
     */
    public OnCustomerStepCallBack stepCallBack;
    /**
     * Created in onCreate, so it exists before onViewCreated starts the first load, and
     * unsubscribed in onDestroy.
     */
    public IOperatorAuthenticationPresenter presenter;
    /**
     * Gate for the next button: only showVerifyResult sets it true and only showVerifyError sets
     * it false, so it reflects the latest verification reply.
     */
    public boolean legalPersonValid = false;
    /**
     * Code from a successful verification; it is also stored through CustomerViewModelManager on
     * the host activity.
     */
    public String responseCode;
    /**
     * Values gathered when a field last lost focus. The name joins the surname label, the trimmed
     * typed middle and the last-name label; idCard and phone have their spaces stripped. These are
     * what submitLegalPerson sends.
     */
    public String name;
    public String idCard;
    public String phone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OperatorAuthenticationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_operator_authentication_layout,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("运营商认证");
        // bindViews must run first: setupPrivacyText and setupListeners use the bound views, and
        // the load started in setupPrivacyText fills them.
        bindViews(view);
        setupPrivacyText();
        setupListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnCustomerStepCallBack; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        stepCallBack = (OnCustomerStepCallBack) context;
    }

    private void bindViews(View view) {
        preButton = view.findViewById(R.id.pre_btn);
        nextButton = view.findViewById(R.id.next_btn);
        // Both buttons take the current business theme colour; SRC_IN recolours the next button's
        // background drawable while keeping its shape.
        preButton.setTextColor(BizThemeManager.INSTANCE.getThemeColor());
        nextButton.getBackground().setColorFilter(BizThemeManager.INSTANCE.getThemeColor(), PorterDuff.Mode.SRC_IN);
        surnameView = view.findViewById(R.id.person_surname_tv);
        lastNameView = view.findViewById(R.id.person_last_name_tv);
        nameEdit = view.findViewById(R.id.person_name_et);
        idCardEdit = view.findViewById(R.id.person_id_card_edit);
        phoneEdit = view.findViewById(R.id.person_phone_edit);
        privacyCheckBox = view.findViewById(R.id.cb_privacy_check);
        privacyText = view.findViewById(R.id.tv_privacy_check_text);
    }

    private void setupPrivacyText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("我已阅读《帐号绑定手机号变更协议》并同意全部条款");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement page inside this app: the intent is limited to the app's own
                // package, carries the page address in the url extra, and is launched through
                // HijackActivityApi.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("yoda://www.vendor.example/knbview");
                intent.setData(uri);
                String privacyURL = "https://page.vendor.example/html/1636512785696_d052f8/index.html";
                intent.putExtra("url", privacyURL);
                intent.setPackage(getActivity().getPackageName());
                HijackActivityApi.startActivity(getActivity(), intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets the link colour; since super is not called, the default link colour and
                // underline of ClickableSpan are not applied.
                ds.setColor(Color.parseColor("#148AFF"));
            }
        };
        // Only the agreement title in the brackets is clickable
        stringBuilder.setSpan(clickableSpan, 4, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(stringBuilder);
        // The legal person load starts here, after bindViews, because showLegalPerson writes into
        // the bound views.
        presenter.loadLegalPerson(CustomerViewModelManager.getCustomerToken(getHostActivity()));
    }

    private void setupListeners() {
        preButton.setOnClickListener(this::onPreClick);
        nextButton.setOnClickListener(this::onNextClick);
        // The name field, ID card field and phone field all run the same check when they lose
        // focus; gaining focus is ignored.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }
                // The emptiness check below uses only the typed middle part, so blank middle input
                // stops the request even though the surname and last-name labels are filled.
                String name = surnameView.getText() + nameEdit.getText().toString().trim() + lastNameView.getText();
                String idCard = idCardEdit.getText().replaceAll(" ", "");
                String phone = phoneEdit.getText().replace(" ", "");
                OperatorAuthenticationFragment.this.name = name;
                OperatorAuthenticationFragment.this.idCard = idCard;
                OperatorAuthenticationFragment.this.phone = phone;
                // All three values are required before a verification request; otherwise a prompt
                // to complete the legal person details is shown and legalPersonValid keeps its
                // previous value.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())
                        || TextUtils.isEmpty(OperatorAuthenticationFragment.this.phone)
                        || TextUtils.isEmpty(idCard)) {
                    ToastUtil.showMessage(getContext(), "请完善法人信息");
                    return;
                }
                submitLegalPerson();
            }
        });
        idCardEdit.setOnEditTextFocusChangeListener(hasFocus -> this.onIdCardFocusChanged(hasFocus));
        phoneEdit.setOnEditTextFocusChangeListener(hasFocus -> this.onPhoneFocusChanged(hasFocus));
    }

    /**
     * Same gathering and check as the name field, run when the ID card field loses focus; a value
     * such as "1101 0119 9001" becomes "110101199001".
     */
    private void onIdCardFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String name = surnameView.getText() + nameEdit.getText().toString().trim() + lastNameView.getText();
        String idCard = idCardEdit.getText().replaceAll(" ", "");
        String phone = phoneEdit.getText().replace(" ", "");
        this.name = name;
        this.idCard = idCard;
        this.phone = phone;
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())
                || TextUtils.isEmpty(this.phone)
                || TextUtils.isEmpty(idCard)) {
            ToastUtil.showMessage(getContext(), "请完善法人信息");
            return;
        }
        submitLegalPerson();
    }

    /**
     * Same gathering and check, run when the phone field loses focus; "138 0000 0000" becomes
     * "13800000000".
     */
    private void onPhoneFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String name = surnameView.getText() + nameEdit.getText().toString().trim() + lastNameView.getText();
        String idCard = idCardEdit.getText().replaceAll(" ", "");
        String phone = phoneEdit.getText().replace(" ", "");
        this.name = name;
        this.idCard = idCard;
        this.phone = phone;
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())
                || TextUtils.isEmpty(this.phone)
                || TextUtils.isEmpty(idCard)) {
            ToastUtil.showMessage(getContext(), "请完善法人信息");
            return;
        }
        submitLegalPerson();
    }

    private void onPreClick(View view) {
        if (stepCallBack != null) {
            stepCallBack.goBack();
        }
    }

    private void onNextClick(View view) {
        checkAndSubmit();
    }

    private void submitLegalPerson() {
        presenter.verifyLegalPerson(CustomerViewModelManager.getCustomerToken(getHostActivity()), name, idCard, phone);
    }

    private void checkAndSubmit() {
        // Checks run in order: the agreement box first, then the verification flag. The change
        // request is submitted only if both pass.
        if (!privacyCheckBox.isChecked()) {
            ToastUtil.showMessage(getContext(), "请阅读《账号绑定手机号变更协议》");
            return;
        }
        if (!legalPersonValid) {
            ToastUtil.showMessage(getContext(), "法人信息有误");
            return;
        }
        // The final argument is true only when the flow's work type is FORGET_PASSWORD.
        presenter.submitInfo(
                CustomerViewModelManager.getAccountId(getActivity()),
                CustomerViewModelManager.getCustomerToken(getActivity()),
                CustomerViewModelManager.getNewPhone(getActivity()),
                CustomerViewModelManager.getType(getActivity()),
                CustomerViewModelManager.getWorkType(getActivity()) == WorkType.FORGET_PASSWORD
        );
    }

    @Override
    public void showLegalPerson(LegalPersonInfo info) {
        // Shows the name with its middle hidden. A three-character name puts the first character
        // in the surname label and the last in the last-name label, and sizes the input to 1 × 30
        // dp with a one-character limit. A two-character name hides the last-name label and also
        // allows one character. A seven-character name leaves 5 hidden characters, so the input is
        // 150 dp wide with no new length filter.
        String name = info.getName();
        if (!TextUtils.isEmpty(name)) {
            int personNameLen = 0;
            if (name.length() < 2) {
                ToastUtil.showMessage(getContext(), name.length() + "");
            }
            String sName = String.valueOf(name.charAt(0));
            surnameView.setText(sName);
            if (name.length() == 2) {
                lastNameView.setVisibility(View.GONE);
                personNameLen = 1;
            } else {
                String lastName = String.valueOf(name.charAt(name.length() - 1));
                lastNameView.setText(lastName);
                personNameLen = name.length() - 2;
                lastNameView.setVisibility(View.VISIBLE);
            }
            if (personNameLen < 5) {
                // Each hidden character gets 30 dp, so six characters give 4 × 30 = 120 dp. Below
                // five, the input is limited to exactly the hidden count.
                nameEdit.setWidth(DensityUtil.dpToPx(getContext(), personNameLen * 30));
                nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(personNameLen)});
            } else {
                nameEdit.setWidth(DensityUtil.dpToPx(getContext(), 150.0F));
            }
            surnameView.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadError(Throwable throwable) {
        // A failed load hides all name views and leaves the step, first showing the server's
        // message when the error is a ServerException.
        surnameView.setVisibility(View.GONE);
        nameEdit.setVisibility(View.GONE);
        lastNameView.setVisibility(View.GONE);
        if (throwable instanceof ServerException) {
            ToastUtil.showMessage(getContext(), ((ServerException) throwable).getErrorMessage());
        }
        if (stepCallBack != null) {
            stepCallBack.goBack();
        }
    }

    @Override
    public void showVerifyResult(LegalPersonResultInfo info) {
        responseCode = info.getResponseCode();
        CustomerViewModelManager.setResponseCode(getActivity(), responseCode);
        legalPersonValid = true;
    }

    @Override
    public void showVerifyError(Throwable throwable) {
        // Any verification failure clears the flag, so the next button stays blocked until a later
        // verification succeeds; only server errors show their message.
        legalPersonValid = false;
        if (throwable instanceof ServerException) {
            ToastUtil.showMessage(getContext(), ((ServerException) throwable).getErrorMessage());
        }
    }

    @Override
    public void onSubmitSuccess() {
        if (stepCallBack != null) {
            // A successful submission moves the flow to the step registered as CheckingFragment.
            stepCallBack.goToStep("CheckingFragment");
        }
    }

    @Override
    public void onSubmitFailed(Throwable throwable) {
        // Only server errors are passed to the step callback. Other failures show a generic
        // failure text.
        if (throwable instanceof ServerException) {
            if (stepCallBack != null) {
                stepCallBack.onStepError(throwable);
            }
        } else {
            ToastUtil.showMessage(getContext(), "提交失败");
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        // Supplies the activity used for the presenter and for the customer token lookups;
        // getActivity returns null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Progress display comes from BaseFragment.showProgress and is toggled by the presenter
        // through showLoading and hideLoading.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The host activity's title may have been changed while this step was hidden; it is
        // restored only when the step becomes visible again.
        if (!hidden) {
            getActivity().setTitle("运营商认证");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a page view on every start, including a return to this screen. pv carries the
        // flow type and a nested custom map holding the customer ID.
        HashMap<String, Object>pv=new HashMap<>();
        HashMap<String, Object> custom=new HashMap<String, Object>();
        custom.put("customer_ID",CustomerViewModelManager.getCustomerId(getActivity()));
        pv.put("type", CustomerViewModelManager.getType(getActivity()));
        pv.put("custom",custom);
        StatUtil.trackPageStart("42163124","c_merchant_ubb2yxsy",pv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending presenter work is unsubscribed here, pairing with the presenter's creation in
        // onCreate.
        presenter.unsubscribe();
    }

}
