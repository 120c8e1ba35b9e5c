/*
 * Shows an SMS verification dialog. onCreate copies the argument bundle into string fields and
 * builds a presenter, which InjectManager fills in. onViewCreated binds and themes the views, then
 * setupViews wires the listeners and clicks the countdown button at once, so the presenter is
 * asked to send a code as soon as the dialog appears. onPostSuccess casts its result and passes it
 * to startCountdown. Committing a non-empty code passes it to the inherited listener as a map. The
 * presenter is released on every pause and detached and nulled on destroy.
 */
package com.meituan.epassport.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SMSVerificationFragment extends SimpleDialogFragment {
    /**
     * Each method below first asks PatchProxy.isSupport about this field. When that reports true,
     * the call goes to PatchProxy.accessDispatch and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public CountdownButton countdownButton;
    public EditText captchaEdit;
    public TextView phoneText;
    public Button commitButton;


    public SMSVerificationPresenter presenter;


    /**
     * These five fields are filled from the argument bundle in onCreate. loginName, partKey,
     * partType and bgSource are passed unchanged to presenter.sendSms.
     */
    public String loginName;
    public String partKey;
    public String partType;
    public String bgSource;
    public String maskMobile;


    public SMSVerificationFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7f02f631f9e7171ed77eb5c426f1df6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7f02f631f9e7171ed77eb5c426f1df6");
            return;
        }
        // Fields start as empty strings so that they are not null when no argument bundle is
        // given. Bundle.getString returns null for a missing key, so after onCreate any of them
        // can still be null.
        loginName = "";
        partKey = "";
        partType = "";
        bgSource = "";
        maskMobile = "";
    }

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onPostSuccess(Object result) {
        // A result that is not a PhoneResult throws ClassCastException here.
        startCountdown((PhoneResult) result);
    }

    @Override
    public void onPostFailure(EpassportException exception) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b9bba6f0e474b3baa6e9e9d275ccf17b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b9bba6f0e474b3baa6e9e9d275ccf17b");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle mBundles = getArguments();
        if (mBundles != null) {
            // The keys are case-sensitive and mix styles ("mBgSource", "maskmobile"), so callers
            // must use exactly these strings.
            loginName = mBundles.getString("login");
            partKey = mBundles.getString("partKey");
            partType = mBundles.getString("partType");
            bgSource = mBundles.getString("mBgSource");
            maskMobile = mBundles.getString("maskmobile");
        }

        presenter = new SMSVerificationPresenter(this);
        // getActivity() must be non-null here, which holds while the fragment is attached during
        // onCreate.
        InjectManager.getInstance(getActivity().getApplicationContext()).inject(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "1cfcede4c68431aad9148385a0931aa7", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "1cfcede4c68431aad9148385a0931aa7");
        }
        final View view = inflater.inflate(R.layout.v2_login_verify_sms, container, false);
        // The root view must be focusable in touch mode, or requestFocus would not take focus
        // while the device is in touch mode.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "926b90dd7edef149e29134b140a0e6ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "926b90dd7edef149e29134b140a0e6ac");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        countdownButton = view.findViewById(R.id.captcha_btn);
        captchaEdit = view.findViewById(R.id.captcha_edit);
        phoneText = view.findViewById(R.id.captcha_phone);
        commitButton = view.findViewById(R.id.commit_btn);

        ViewUtils.applyThemeBackgroundResource(commitButton);
        ViewUtils.applyThemeBackground((ViewGroup)view.findViewById(R.id.sms_root));

        // setupViews dereferences the four view fields, so it must run after they are bound above.
        setupViews();
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa52a15da5331a8672d83b10865e5058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa52a15da5331a8672d83b10865e5058");
            return;
        }
        if (!TextUtils.isEmpty(maskMobile)) {
            // For example, a maskMobile of "138****0000" is inserted into the biz_phone_captcha
            // format string. When maskMobile is null or empty, the layout's own text stays.
            phoneText.setText(String.format(getString(R.string.biz_phone_captcha), maskMobile));
        }
        // The listeners are registered before performClick, so that click runs onCaptchaClick and
        // sends the first SMS without any user tap.
        countdownButton.setCompletionListener(this::onCountdownComplete);
        commitButton.setOnClickListener(this::onCommitClick);
        countdownButton.setOnClickListener(this::onCaptchaClick);
        countdownButton.performClick();
    }

    /**
     * The completion listener re-enables the button so that the user can ask for another code.
     */
    private void onCountdownComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81a99ac2f621f771a6dbb9e44b1c3990", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81a99ac2f621f771a6dbb9e44b1c3990");
            return;
        }
        countdownButton.setButtonEnabled();
    }

    private void onCommitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "899b8b04cca0e968a6984953619e2a11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "899b8b04cca0e968a6984953619e2a11");
            return;
        }
        // TextUtils.isEmpty accepts the Editable directly. Whitespace-only input counts as
        // non-empty and is sent as typed.
        if (TextUtils.isEmpty(captchaEdit.getText())) {
            ToastUtil.show(getContext(), "短信验证码不能为空");
        } else {
            // listener is inherited from SimpleDialogFragment. Without one there is nobody to
            // receive the code, so the dialog just closes.
            if (listener == null) {
                dismissAllowingStateLoss();
            } else {
                // For example, the input 123456 produces {sms_verify="1", sms_code="123456"}. The
                // code is not trimmed.
                Map<String, String> map = new HashMap<>();
                map.put("sms_verify", "1");
                map.put("sms_code", captchaEdit.getText().toString());
                listener.onChanged(map);
            }
        }
    }

    private void onCaptchaClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0c0a62469c9ab4a73120704335e7bdc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0c0a62469c9ab4a73120704335e7bdc1");
            return;
        }
        // presenter is null after onDestroy, so a late click does nothing instead of throwing.
        if (presenter != null) {
            presenter.sendSms(loginName, partKey, partType, bgSource);
        }
    }

    public void startCountdown(PhoneResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "7471bc1405b70f9486f863d0eb473c34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "7471bc1405b70f9486f863d0eb473c34");
            return;
        }
        countdownButton.stopCountdown();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e126dc9aa83898ca9b98d3bfa4e08c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e126dc9aa83898ca9b98d3bfa4e08c6");
            return;
        }
        super.onResume();

        // A dialog resumed with no listener could never deliver a code, so it closes itself at
        // once.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e80f006fd64d18114316581d8f5a6c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e80f006fd64d18114316581d8f5a6c7");
            return;
        }
        super.onPause();
        // Release runs on every pause. The presenter object itself is kept, so a later resume
        // still uses the same instance.
        presenter.release();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8599dd9b82f8d31fa71b0233232ff723", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8599dd9b82f8d31fa71b0233232ff723");
            return;
        }
        super.onDestroy();
        // The presenter is detached before the reference is cleared. After this, both presenter
        // and listener are null, which the null checks in onCaptchaClick and onCommitClick rely
        // on.
        presenter.detachView();
        presenter = null;
        listener = null;
    }
}
