/*
 * Shows a dialog for logging in with a voice verification code. A static entry point replaces any
 * earlier dialog found under the class's simple-name tag and attaches the owner that receives
 * results. On view creation it inflates the layout, builds the voice owner and an injected login
 * presenter, and binds views; the button handler packs phone, code and optional country code into
 * a MobileLoginInfo for the presenter. Presenter callbacks forward to the result owner only while
 * the host activity is alive and an owner is set, and pause and destroy are relayed to the voice
 * owner.
 */
package com.meituan.epassport.component.voice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.ToastUtil;

/**
 * 语音验证码登录的 dialog 形式的展示页
 */
public class YodaVoiceFragment extends SimpleDialogFragment {
    public EditText smsCodeEdit;
    public EditText phoneNumberEdit;
    public TextView internationalCodeText;
    //发送验证码 倒计时
    public TickerInputText phoneContainer;
    public ViewControllerOwner<BizApiResponse<User>> resultOwner;
    public YodaVoiceLoginPresenter loginPresenter;
    public YodaVoiceOwner voiceOwner;
    public SimpleActionBar actionBar;

    public void setResultOwner(ViewControllerOwner<BizApiResponse<User>> resultOwner) {
        this.resultOwner = resultOwner;
    }

    /**
     * Returns false without showing anything when the owner is null or its fragment manager is
     * already destroyed; any throwable raised while swapping fragments is rethrown as an
     * EpassportException.
     */
    public static boolean showVoiceFragment(ViewControllerOwner<BizApiResponse<User>> owner, Bundle bundle) throws EpassportException {
        if (owner == null) {
            return false;
        }
        FragmentManager manager = owner.getOwnerFragmentManager();
        if (manager.isDestroyed()) {
            return false;
        }
        try {
            // Flushing pending transactions first lets findFragmentByTag see a dialog added by an
            // earlier call, so two quick calls leave only one dialog.
            manager.executePendingTransactions();
            YodaVoiceFragment oldVoice = (YodaVoiceFragment) manager.findFragmentByTag(YodaVoiceFragment.class.getSimpleName());
            if (oldVoice != null) {
                manager.beginTransaction().remove(oldVoice).commitAllowingStateLoss();
            }
            YodaVoiceFragment voice = YodaVoiceFragment.class.newInstance();
            voice.setArguments(bundle);
            // The owner is set before the add commits; without it every success or failure
            // callback would hit handleInvalidState, which dismisses the dialog.
            voice.setResultOwner(owner);

            manager.beginTransaction().add(voice, YodaVoiceFragment.class.getSimpleName()).commitAllowingStateLoss();
            return true;
        } catch (Throwable throwable) {
            throw new EpassportException("cannot show SMS verification fragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.v2_login_voice, container, false);
        initViews(root);
        ViewUtils.applyThemeBackground((ViewGroup) root.findViewById(R.id.root));
        return root;
    }

    private void initViews(View root) {
        // The voice owner must exist before the view is bound, and setupActionBar must follow
        // bindViews because it uses the action bar that bindViews looks up.
        voiceOwner = new YodaVoiceOwner(this, root);
        loginPresenter = new YodaVoiceLoginPresenter(this);
        // Injection fills the presenter's dependencies here, before any click can reach its
        // execute call.
        InjectManager.getInstance(V2SdkDelegate.context).inject(loginPresenter);
        bindViews(root);
        setupActionBar();
    }

    private void setupActionBar() {
        actionBar.setLeftImage(this::dismissDialog);
    }

    /**
     * Returns early when the fragment is detached, so dismissing never runs without a host
     * activity.
     */
    private void dismissDialog(View root) {
        if (getActivity() == null) {
            return;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause or destroy that arrives before onCreateView has created
        // the voice owner.
        if (voiceOwner != null) {
            voiceOwner.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceOwner != null) {
            voiceOwner.onDestroy();
        }
    }

    public Button mobileControllerButton;

    private void bindViews(View view) {
        mobileControllerButton = view.findViewById(R.id.mobile_controller_btn);
        internationalCodeText = view.findViewById(R.id.international_code);
        smsCodeEdit = view.findViewById(R.id.sms_code);
        phoneNumberEdit = view.findViewById(R.id.phone_number);
        phoneContainer = view.findViewById(R.id.container_phone);
        phoneContainer.setCountDownButtonText(R.string.biz_retrieve_voice_code);
        actionBar = view.findViewById(R.id.weak_action_bar);
        // The country-code label is visible only when the login flags carry the international
        // flag; buildLoginInfo checks the same flag, so a hidden label's text is never sent.
        internationalCodeText.setVisibility(ParamMeasureSpec.hasInternationalFlag(mode()) ? View.VISIBLE : View.GONE);
        mobileControllerButton.setOnClickListener(this::requestVoiceCode);
    }

    private void requestVoiceCode(View root) {
        loginPresenter.execute(buildLoginInfo());
    }

    public MobileLoginInfo buildLoginInfo() {
        MobileLoginInfo info = new MobileLoginInfo();
        // Tenant mode always sends part type 0; otherwise the value comes from the global account
        // parameters.
        int partType = ParamMeasureSpec.isTenantEnabled(mode())
                ? 0
                : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        if (ParamMeasureSpec.hasInternationalFlag(mode())) {
            info.setInterCode(AccountUtils.getCountryCode(
                    internationalCodeText.getText().toString()));
        }
        info.setSmsCode(smsCodeEdit.getText().toString());
        info.setMobile(phoneNumberEdit.getText().toString());
        info.setPartType(partType);
        return info;
    }

    @Override
    public void onPostSuccess(Object response) {
        // The cast is unchecked, so the response is handed on as a BizApiResponse<User> without
        // inspection.
        handleSuccess((BizApiResponse<User>) response);
    }

    public void handleSuccess(BizApiResponse<User> response) {
        if (handleInvalidState()) {
            return;
        }
        resultOwner.onPostSuccess(response);
    }

    @Override
    public void onPostFailure(EpassportException e) {
        if (handleInvalidState()) {
            return;
        }
        resultOwner.onPostFailure(e);
    }

    /**
     * Returns true when a result must be dropped: with no activity or a finishing one only a toast
     * is shown, while a live activity with no result owner also dismisses the dialog.
     */
    private boolean handleInvalidState() {
        if (getActivity() == null || getActivity().isFinishing()) {
            ToastUtil.show(V2SdkDelegate.context, "登录失败，请尝试重新登录");
            return true;
        }
        if (resultOwner == null && !getActivity().isFinishing()) {
            dismissAllowingStateLoss();
            ToastUtil.show(V2SdkDelegate.context, "登录失败，请尝试重新登录");
            return true;
        }
        return false;
    }

    @Override
    public int mode() {
        return ParamMeasureSpec.computeLoginFlags();
    }

    /**
     * These static helpers let code outside the class reach the private close and voice-request
     * handlers.
     */
    public static void onCloseClicked(YodaVoiceFragment fragment, View view) {
        fragment.dismissDialog(view);
    }

    public static void onVoiceClicked(YodaVoiceFragment fragment, View view) {
        fragment.requestVoiceCode(view);
    }
}
