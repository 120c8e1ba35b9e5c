/*
 * Shows a dialog where the user replaces a weak password. On submit, the old and new passwords go
 * to a WeakPasswordPresenter, which reports back through onPostSuccess or onPostFailure; each
 * outcome is shown as a toast. On success, the stored weak-password status is reset to 0, passed
 * to the listener inherited from the parent class, and the dialog closes. The back arrow instead
 * starts a logout and closes the dialog. The presenter is built in onCreate, its requests are
 * cancelled in onPause, and it is detached in onDestroy, so any request must come from a created,
 * unpaused fragment.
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

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WeakPasswordFragment extends SimpleDialogFragment {
    /**
     * Robust patch hook; while it holds a patch that PatchProxy.isSupport accepts for a method,
     * that method's call is forwarded through accessDispatch and the body below the check is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The view fields stay null until onCreateView assigns them, so bindListeners and
     * submitPasswords depend on that having run.
     */
    public EditText originPwdInput;
    public EditText newPwdInput;
    public Button completeButton;
    public SimpleActionBar actionBar;
    /**
     * Created and injected in onCreate; cancelRequests and detachView later act on this same
     * instance.
     */
    public WeakPasswordPresenter presenter;

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onPostSuccess(Object result) {
        // Unchecked cast: the erased generic type is not checked, so only a non-BizApiResponse
        // result fails here, with a ClassCastException; a wrong type argument surfaces later in
        // handleChangeResult.
        handleChangeResult((BizApiResponse<IntResult>) result);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc54522196f729ce091a343ab16554e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc54522196f729ce091a343ab16554e8");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter must exist before inject is called on it; injection receives the
        // application context rather than the activity.
        presenter = new WeakPasswordPresenter(this);
        InjectManager.getInstance(getActivity()
                .getApplicationContext()).inject(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "806fed4be369a1a67402090cd153b3fb", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "806fed4be369a1a67402090cd153b3fb");
        }
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not by this call.
        View view = inflater.inflate(R.layout.v2_fragment_weak_password, container, false);
        originPwdInput = (EditText) view.findViewById(R.id.v2_origin_pwd);
        newPwdInput = (EditText) view.findViewById(R.id.v2_new_pwd);
        completeButton = (Button) view.findViewById(R.id.v2_complete_button);
        actionBar = (SimpleActionBar) view.findViewById(R.id.weak_action_bar);

        TextView head = (TextView) view.findViewById(R.id.weak_pw_hint);
        // The extra filters, called with 16, apply only when the account environment is nonzero;
        // with environment 0 the new-password field keeps just its layout settings.
        if (AccountGlobal.INSTANCE.getAccountParams().getEnv() != 0){
            EditTextFilter.applyInputFilters(newPwdInput, 16);
        }
        head.setVisibility(View.VISIBLE);

        ViewUtils.applyThemeBackground((ViewGroup) view.findViewById(R.id.weak_root));

        // Making the root focusable in touch mode and requesting focus lets it, rather than an
        // input field, hold focus when the dialog opens.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a0ffbcf7f76c2f689a16015b03d5c7ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a0ffbcf7f76c2f689a16015b03d5c7ac");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound only after super.onViewCreated, once onCreateView has filled
        // actionBar and completeButton.
        bindListeners();
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f8a0079e2fc600b8fe09cde4036d4ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f8a0079e2fc600b8fe09cde4036d4ad");
            return;
        }
        // Action Bar
        actionBar.setLeftImage(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4f26a81b0af6d7d94af396b302517678", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4f26a81b0af6d7d94af396b302517678");
                    return;
                }
                logout2(v);
            }
        });
        // Complete Button
        completeButton.setOnClickListener(new View.OnClickListener() {
                                              public static ChangeQuickRedirect changeQuickRedirect;

                                              public void onClick(View view) {
                                                  if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d46bfe040db05f40062c02a600cae2f6", 4611686018427387904L)) {
                                                      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d46bfe040db05f40062c02a600cae2f6");
                                                      return;
                                                  }
                                                  submitPasswords(view);
                                              }
                                          }
        );
    }
    /**
     * The logout request is started and the dialog is dismissed right away, without waiting for
     * either callback; a detached fragment returns before doing anything.
     */
    private void logout2(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "607fdecc6e3e9f7a2152336244a7fd72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "607fdecc6e3e9f7a2152336244a7fd72");
            return;
        }
        if (getActivity() == null) {
            return;
        }

        EPassportSDK.getInstance().logout(getActivity(), new EPassportSDK.ILogoutCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onLogoutSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79fa3e4222117dc0823d567b2f69185a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79fa3e4222117dc0823d567b2f69185a");
                    return;
                }
                // Uses the SDK-wide context because by the time the callback runs this fragment
                // may already be dismissed.
                ToastUtil.show(V2SdkDelegate.context,
                        "该账号已强制登出");
            }

            public void onLogoutFailure(String  reason) {


            }

        });

        if (Utils.isActivityAlive(this)) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host
            // has saved its state.
            dismissAllowingStateLoss();
        }
    }

    private void submitPasswords(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d1e9b807d1b8377a67af3d138a09f0dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d1e9b807d1b8377a67af3d138a09f0dd");
            return;
        }
        String originPwd = originPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        // Both fields must be non-empty; for example, old "abc" with new "" sends nothing and
        // shows no message.
        if (!TextUtils.isEmpty(originPwd) && !TextUtils.isEmpty(newPwd)) {
            presenter.changePassword(originPwd, newPwd);
        }
    }

    public void handleChangeResult(BizApiResponse<IntResult> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "12f28d20940134391472c41699374587", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "12f28d20940134391472c41699374587");
            return;
        }
        // Results that arrive after the host is gone are dropped, so no toast or dismissal touches
        // a dead fragment.
        if (!Utils.isActivityAlive(this)) {
            return;
        }

        // Without a listener, the dialog closes with a failure toast even when the response
        // reports success, because the new status could not be delivered.
        if (listener == null) {
            dismissAllowingStateLoss();
            ToastUtil.show(V2SdkDelegate.context, getString(R.string.change_password_failed));
            return;
        }
        if (response != null && response.isSuccess()) {
            ToastUtil.show(V2SdkDelegate.context, getString(R.string.password_changed));
            // The status is written as 0 and then read back, so the listener gets exactly what was
            // persisted.
            BizPersistUtil.setWeakPasswordStatus(getContext(), 0);
            listener.onChanged(BizPersistUtil.getWeakPasswordStatus(getContext()));
            dismissAllowingStateLoss();
        } else {
            // A failed response shows its own error message, with the generic failure text passed
            // as the fallback; a null response gets only the generic text. In both cases the
            // dialog stays open for another try.
            if (response != null) {
                ToastUtil.show(V2SdkDelegate.context,
                        response.getErrorMsg(getString(R.string.change_password_failed)));
            }

            if (response == null) {
                ToastUtil.show(V2SdkDelegate.context,
                        getString(R.string.change_password_failed));
            }
        }
    }


    @Override
    public void onPostFailure(EpassportException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "6934cc88e72c559857a8acd6f669f500", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "6934cc88e72c559857a8acd6f669f500");
            return;
        }
        if (!Utils.isActivityAlive(this)) {
            return;
        }

        // Every failure reported here shows the same network-unavailable message, whatever the
        // exception holds.
        ToastUtil.show(V2SdkDelegate.context, getString(R.string.network_unavailable_please_check));
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "528b3f9b98743135fdf5c7ba2c49a59a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "528b3f9b98743135fdf5c7ba2c49a59a");
            return;
        }
        super.onPause();
        // Pending requests are cancelled on pause, so a reply is not delivered while the fragment
        // is in the background; the presenter itself survives for a later submit.
        presenter.cancelRequests();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8dfada4b2efb40cde7e161c069aaded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8dfada4b2efb40cde7e161c069aaded");
            return;
        }
        super.onDestroy();
        // Detaching after super.onDestroy releases the presenter's hold on this fragment once its
        // lifecycle has ended.
        presenter.detachView();
    }
}
