/*
 * Shows a dialog that makes the user replace a weak password. onCreateView inflates the form and
 * fills its labels and hints through EpassportTextUtils.translate, with local strings as
 * fallbacks. onViewCreated wires the action bar's right action to logout and the complete button
 * to submit. submit hands both passwords to the WeakPasswordPresenter created in onCreate, which
 * calls back into onResponse on the main thread. On success the persisted TokenBaseModel has its
 * need-change flag cleared and is passed to the inherited callback before the dialog closes;
 * onPause cancels a pending request and onDestroy detaches the presenter.
 */
package com.meituan.epassport.manage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.extra.EditTextFilter;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 重置弱密码
 */
public class WeakPasswordFragment extends SimpleDialogFragment<EPassportApiResponse<NormalResponse>, TokenBaseModel> {

    /**
     * Hot-patch hook read by every PatchProxy.isSupport guard below; when a patch for a method is
     * present, the call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public EditText newPwdInput;
    public EditText originPwdInput;
    public Button completeButton;
    public SimpleActionBar actionBar;
    /**
     * Created in onCreate with this fragment as its view, so it exists before any click can reach
     * submit; detached in onDestroy.
     */
    public WeakPasswordPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12854202)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12854202);
            return;
        }
        super.onCreate(savedInstanceState);
        presenter = new WeakPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 6778519)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 6778519);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.epassport_fragment_weak_password, container, false);
        originPwdInput = view.findViewById(R.id.origin_pwd);
        newPwdInput = view.findViewById(R.id.new_pwd);
        completeButton = view.findViewById(R.id.complete_button);
        actionBar = view.findViewById(R.id.weak_action_bar);
        actionBar.setTitle(EpassportTextUtils.translate("ep_sdk_modify_password", StringUtils.getString(R.string.epassport_change_pwd)));
        TextView hintTextView = view.findViewById(R.id.weak_pw_hint);
        // A non-zero password rule caps the new password at 16 characters; with rule 0 no length
        // filter is added here.
        if (ParamsManager.INSTANCE.getParams().getPasswordRule() != 0) {
            EditTextFilter.setMaxLength(newPwdInput, 16);
        }
        hintTextView.setText(EpassportTextUtils.translate("ep_sdk_password_too_simple_there", StringUtils.getString(R.string.epassport_pw_weak_please_change_pw)));
        hintTextView.setVisibility(View.VISIBLE);

        TextView tvOldPwd = view.findViewById(R.id.tv_old_pwd);
        tvOldPwd.setText(EpassportTextUtils.translate("ep_sdk_original_password", StringUtils.getString(R.string.epassport_origin_pwd)));
        originPwdInput.setHint(EpassportTextUtils.translate("ep_sdk_please_enter_original_password", StringUtils.getString(R.string.epassport_please_enter_origin_pwd)));

        TextView tvPwd = view.findViewById(R.id.tv_pwd);
        tvPwd.setText(EpassportTextUtils.translate("ep_sdk_new_password", StringUtils.getString(R.string.epassport_new_pwd)));
        newPwdInput.setHint(EpassportTextUtils.translate("ep_sdk_number_digits_must_contain_numbers_and_letters", StringUtils.getString(R.string.epassport_must_contain_alphanum)));


        completeButton.setText(EpassportTextUtils.translate("ep_sdk_complete", StringUtils.getString(R.string.epassport_complete)));
        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText(EpassportTextUtils.translate("ep_sdk_inform_all_users_of_the_modified_password", StringUtils.getString(R.string.epassport_please_notify_all_users_after_pwd_changed)));


        // Gives the root view the initial focus instead of leaving it to the first password field
        // when the dialog opens.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 12914223)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 12914223);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only after onCreateView assigned the view fields, since
        // initListeners dereferences actionBar and completeButton.
        initListeners();
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7537949)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7537949);
            return;
        }
        actionBar.showRightAction();
        // The right action lets the user leave by logging out instead of changing the password.
        actionBar.setRightActionListener(this::logout);
        completeButton.setOnClickListener(this::submit);
    }

    private void logout(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 5991447)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 5991447);
            return;
        }
        // getActivity() is null once the fragment is detached; logout needs an activity, so a
        // click at that point does nothing.
        if (getActivity() == null) {
            return;
        }
        // Both outcomes close the dialog, and only success shows the forced-logout toast;
        // dismissAllowingStateLoss avoids a crash if the callback comes after the activity saved
        // its state.
        EPassportSdkManager.logout(getActivity(), new ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        ToastUtil.show(WeakPasswordFragment.this.getContext(),
                                EpassportTextUtils.translate("ep_sdk_this_account_has_been_forced_to_log_out",
                                        StringUtils.getString(R.string.epassport_error_force_logout)));
                        WeakPasswordFragment.this.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onLogoutError(String error) {
                        WeakPasswordFragment.this.dismissAllowingStateLoss();
                    }
                }
        );
    }

    private void submit(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13864043)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13864043);
            return;
        }
        String oldPassword = originPwdInput.getText().toString();
        String newPassword = newPwdInput.getText().toString();
        // Empty input is ignored silently, with no toast and no request. For example, if the old
        // password is filled and the new one is empty, the method returns here and the presenter
        // is never called. No other check, such as length or letters and digits, happens on this
        // side.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            return;
        }
        presenter.resetPassword(oldPassword, newPassword);
    }

    @Override
    public void onResponse(EPassportApiResponse<NormalResponse> baseModel) {
        if (PatchProxy.isSupport(new Object[]{baseModel}, this, changeQuickRedirect, 18896)) {
            PatchProxy.accessDispatch(new Object[]{baseModel}, this, changeQuickRedirect, 18896);
            return;
        }
        // The reply can arrive after the host activity is finishing; then nothing is shown.
        if (!Utils.isActivityAlive(this)) {
            return;
        }
        // callback is inherited from SimpleDialogFragment; without it the result cannot be
        // delivered, so the dialog closes with a failure toast even if the server accepted the
        // change.
        if (callback == null) {
            this.dismissAllowingStateLoss();
            ToastUtil.showAt(getContext(), EpassportTextUtils.translate("ep_sdk_modify_weak_password_failed", "修改弱密码失败"), completeButton);
            return;
        }
        // Success updates the stored token model rather than using the response. The persisted
        // TokenBaseModel is reloaded, its needChangePassword flag is set false and it is saved
        // again, so later reads no longer ask for a change. That same model then goes to
        // callback.onComplete before the dialog is dismissed.
        if ((baseModel != null) && baseModel.isSuccess()) {
            ToastUtil.showAt(getContext(), EpassportTextUtils.translate("ep_sdk_modify_password_success", "修改密码成功"), completeButton);
            TokenBaseModel bakModel = EPassportPersistUtil.getTokenBaseModel();
            bakModel.getNeedChange().setNeedChangePassword(false);
            EPassportPersistUtil.saveTokenBaseModel(bakModel);
            callback.onComplete(bakModel);
            this.dismissAllowingStateLoss();
        } else if (baseModel != null) {
            ToastUtil.showAt(getContext(), baseModel.getStatusMessage(EpassportTextUtils.translate("ep_sdk_modify_weak_password_failed", "修改弱密码失败")), completeButton);
        } else {
            ToastUtil.showAt(getContext(), EpassportTextUtils.translate("ep_sdk_modify_weak_password_failed", "修改弱密码失败"), completeButton);
        }

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1648376)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1648376);
            return;
        }
        super.onPause();
        // Clearing the presenter's subscriptions cancels a request still in flight, so its reply
        // is dropped rather than delivered to onResponse after the fragment resumes.
        presenter.unsubscribe();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10682090)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10682090);
            return;
        }
        super.onDestroy();
        // Drops the presenter's reference to this fragment so the presenter no longer holds the
        // destroyed dialog.
        presenter.detachView();
    }
}
