/*
 * Shows the password-setting step of a forgot-password flow and leaves the network call to a
 * presenter, which reports back through the view interface this class implements. The host
 * activity supplies two intent extras shown as tips, and may implement the step callback that ends
 * the flow. Input is checked here for the password rule and a matching confirmation before the
 * presenter is called. Success leads to a forced logout and then finishFlow, and failure to a
 * toast, unless a manager plugin hook claims the event first. The presenter is created in onCreate
 * and its subscriptions are cleared in onDestroy.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.PrettyPasswordInputText;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ModifyForgotResetPasswordFragment extends BaseFragment implements IModifyForgotResetPasswordView {

    // Hot-patch hook; when a patch is installed, each method is dispatched to it instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when the host activity does not implement OnStepCallBack; a successful reset then shows
     * nothing and never calls finishFlow.
     */
    public OnStepCallBack stepCallBack;
    /**
     * Created in onCreate, before the view exists, so every click and callback finds it set.
     */
    public IModifyForgotResetPasswordPresenter presenter;

    public PrettyPasswordInputText newPasswordInput;
    public PrettyPasswordInputText confirmPasswordInput;
    public Button commitButton;

    /**
     * Either tip may be null when its intent extra is missing; onViewCreated then leaves the
     * layout's own text in place.
     */
    public String firstTips;
    public String secondTips;

    public ModifyForgotResetPasswordFragment() {
    }

    @Override
    public void onAttach(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7030050)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7030050);
            return;
        }
        super.onAttach(context);
        // Only a host that implements the callback is kept, so nothing is stored for other hosts.
        if (context instanceof OnStepCallBack) {
            stepCallBack = (OnStepCallBack) context;
        }
        // Read after super.onAttach, when getActivity() already returns the attached host, so the
        // intent is available before any view is built.
        loadTipsFromIntent();
    }

    private void loadTipsFromIntent() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14947365)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14947365);
            return;
        }
        Intent intent = getActivity().getIntent();
        firstTips = intent.getStringExtra("first_tips");
        secondTips = intent.getStringExtra("second_tips");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9621146)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9621146);
            return;
        }
        super.onCreate(savedInstanceState);
        presenter = new ModifyForgotResetPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] args = {inflater, container, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12767654)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12767654);
        }
        return inflater.inflate(R.layout.epassport_forgot_reset_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] args = {view, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12946838)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12946838);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        setupStepView((StepView) view.findViewById(R.id.step_view));
        newPasswordInput = (PrettyPasswordInputText) view.findViewById(R.id.new_password_ict);
        confirmPasswordInput = (PrettyPasswordInputText) view.findViewById(R.id.confirm_password_ict);
        commitButton = (Button) view.findViewById(R.id.commit_btn);
        commitButton.setBackgroundResource(BizThemeManager.INSTANCE.getButtonBackgroundRes());
        // The lambda forwards the click to submitPasswordReset, which runs every local check
        // before any request.
        commitButton.setOnClickListener(v -> submitPasswordReset(v));

        // Starts disabled so an empty form cannot submit before the state observer below first
        // reports.
        commitButton.setEnabled(false);

        SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        actionBar.init();

        // An empty or missing tip keeps the default text already in the layout.
        if (!TextUtils.isEmpty(firstTips)) {
            ((TextView) view.findViewById(R.id.first_tips)).setText(firstTips);
        }
        if (!TextUtils.isEmpty(secondTips)) {
            ((TextView) view.findViewById(R.id.second_tips)).setText(secondTips);
        }

        // The commit button is enabled only while both inputs are filled
        StateObservable.create()
                .observe(newPasswordInput)
                .observe(confirmPasswordInput)
                .bindTarget(commitButton);
    }

    /**
     * Checks run in order, and each failed check shows a toast and returns: the password rule
     * first, then the match with the confirmation. Only when both pass are the request and the
     * click event sent.
     */
    private void submitPasswordReset(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9654925)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9654925);
            return;
        }
        final String password = newPasswordInput.getText().toString();
        if (!RegularUtils.isValidPassword(password)) {
            showToast(R.string.epassport_password_rule);
            return;
        }

        String confirmPassword = confirmPasswordInput.getText().toString();
        // TextUtils.equals compares the two strings by content; for example "abc123" and "abc124"
        // fail here even when both pass the rule.
        if (!TextUtils.equals(password, confirmPassword)) {
            showToast("确认密码与密码不一致");
            return;
        }

        // Only starts the call; the result arrives later through onPasswordReset or showError.
        requestPasswordReset();

        // The click is tracked after the request starts, whatever its outcome, with the account id
        // nested under a "custom" key.
        HashMap<String, Object> extra = new HashMap<>();
        HashMap<String, Object> custom = new HashMap<>();
        custom.put("accountId", EPassportSdkManager.getAccount().getBizAcctId());
        extra.put("custom", custom);
        StatUtil.trackClick("42229325",
                "c_merchant_6opqtz8l",
                "b_merchant_yhgozvjx_mc", extra);
    }

    /**
     * Fixes the indicator at two steps and marks position 1, the second title, as the current
     * step.
     */
    private void setupStepView(StepView stepView) {
        Object[] args = {stepView};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14958284)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14958284);
            return;
        }
        StepView.StepAdapter adapter = new StepView.StepAdapter() {
            public String[] titles = {"验证手机号", "修改密码"};

            @Override
            public String getTitle(int position) {
                // Guards against positions past the array; for example position 2 gives null
                // instead of an out-of-bounds error.
                return (position < titles.length) ? titles[position] : null;
            }

            @Override
            public int getCount() {
                // Must match the length of titles, or getTitle returns null for the extra
                // positions.
                return 2;
            }
        };
        stepView.setAdapter(adapter);
        stepView.setStepPosition(1);
    }

    /**
     * Re-reads the new password field, so the presenter gets the text as it is at this moment.
     */
    private void requestPasswordReset() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15084389)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15084389);
            return;
        }
        presenter.resetPassword(
                EPassportModifyForgotPasswordActivity.getStep(getActivity()),
                EPassportModifyForgotPasswordActivity.getFirstTips(getActivity()),
                newPasswordInput.getText().toString()
        );
    }

    /**
     * Called by the presenter on the main thread after loading is hidden.
     */
    @Override
    public void onPasswordReset() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16043761)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16043761);
            return;
        }
        // Nothing runs once the host activity is destroyed. A plugin hook that handles the event
        // replaces the default logout and finishFlow.
        if (LifecycleUtils.isActivityDestroyed(getActivity()) ||
                EPassportManagerPlugins.getForgotOldPasswordHook().handleForgotOldPassword(getActivity())) {
            return;
        }
        if (stepCallBack != null) {
            // The account is logged out after its password changed
            EPassportSdkManager.logout(getContext(), new ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    showToast("修改成功，该账号已强制登出");
                    stepCallBack.finishFlow();
                }

                @Override
                public void onLogoutError(String errorMessage) {
                    // A logout failure still ends the flow; the server's message is shown when
                    // present, and a generic message when it is empty.
                    showToast(TextUtils.isEmpty(errorMessage) ? "修改成功，请重新登录" : errorMessage);
                    stepCallBack.finishFlow();
                }
            });
        }
    }

    @Override
    public void showError(Throwable throwable) {
        Object[] args = {throwable};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14896422)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14896422);
            return;
        }
        // The plugin hook may take the failure and skip the toast; a destroyed activity also skips
        // it, since no toast can be shown.
        if (LifecycleUtils.isActivityDestroyed(getActivity()) ||
                EPassportManagerPlugins.getForgotOldPasswordHook().handleForgotOldPasswordFailure(getActivity(), throwable)) {
            return;
        }
        // Server-reported errors show their own message. Any other throwable shows a generic
        // message, after loading has already been hidden.
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMessage());
        } else {
            showToast("修改失败，请稍后重试");
        }
    }

    /**
     * The presenter uses this to read the sms code from the host activity.
     */
    @Override
    public FragmentActivity getHostActivity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5106343)) {
            return (FragmentActivity) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5106343);
        }
        return getActivity();
    }

    /**
     * Called by the presenter when the request is subscribed.
     */
    @Override
    public void showLoading() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6823737)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6823737);
            return;
        }
        showProgress(true);
    }

    /**
     * Called by the presenter before either result is passed on.
     */
    @Override
    public void hideLoading() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8887972)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8887972);
            return;
        }
        showProgress(false);
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6688760)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6688760);
            return;
        }
        super.onDestroy();
        // Clears pending calls so no result reaches this fragment after it is destroyed.
        presenter.unsubscribe();
    }
}
