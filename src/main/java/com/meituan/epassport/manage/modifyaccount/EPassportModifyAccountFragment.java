/*
 * A screen for changing the login account name, driven by EPassportModifyAccountPresenter. The
 * fragment builds the presenter in onCreate, binds the views and asks it for the current account
 * in onViewCreated, then checks the typed name locally and hands it to the presenter. The
 * presenter answers through the view callbacks below. Those callbacks show the masked original
 * account, toggle the progress indicator, report errors, or close the activity on success, with a
 * plugin hook able to take over success and failure. Pause, destroy and visibility changes are
 * forwarded to the presenter.
 */
package com.meituan.epassport.manage.modifyaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the view half of the pair: the presenter gets this instance in onCreate and calls back
 * through IEPassportModifyAccountView.
 */
public class EPassportModifyAccountFragment extends BaseFragment implements IEPassportModifyAccountView {
    /**
     * Shared by every method here: each body starts by asking PatchProxy.isSupport with its
     * arguments and a per-method constant, and when support is reported the call is routed through
     * accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Takes no arguments and puts nothing in a Bundle, so the fragment needs no setup from its
     * host.
     */
    public static EPassportModifyAccountFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3102338)) {
            return (EPassportModifyAccountFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3102338);
        }

        return new EPassportModifyAccountFragment();
    }

    /**
     * Null until onCreate runs; onViewCreated, submitAccountChange and the lifecycle forwards all
     * rely on onCreate having run first.
     */
    public EPassportModifyAccountPresenter presenter;

    /**
     * Bound in onViewCreated and written only by showOriginalAccount once the presenter has loaded
     * the account.
     */
    public TextView originAccountView;

    /**
     * Holds the new account name; its text drives both validation and the enabled state of the
     * complete button.
     */
    public EditText accountInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1472517)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1472517);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must happen here and not in onViewCreated, because onViewCreated immediately calls
        // presenter.loadAccountInfo.
        presenter = new EPassportModifyAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 11928007)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 11928007);
        }

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_change_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 1298853)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 1298853);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);

        // Each label uses EpassportTextUtils.translate with a key and a local string resource as
        // the fallback text, so every visible text can be replaced by translation.
        actionBar.setTitle(EpassportTextUtils.translate("ep_sdk_modify_account", StringUtils.getString(R.string.epassport_change_account)));
        actionBar.init();
        originAccountView = (TextView) view.findViewById(R.id.origin_account);
        accountInput = (EditText) view.findViewById(R.id.user_account);
        accountInput.setHint(EpassportTextUtils.translate("ep_sdk_number_digits_letters_or_underscores", StringUtils.getString(R.string.epassport_change_account_hint)));
        TextView tips = (TextView) view.findViewById(R.id.tips);

        // Unlike the other labels, this fallback is an inline literal rather than a string
        // resource.
        tips.setText(EpassportTextUtils.translate("ep_sdk_do_not_modify_username_to_phone_number", "请勿将用户名修改为手机号"));
        Button completeButton = (Button) view.findViewById(R.id.complete_button);

        completeButton.setText(EpassportTextUtils.translate("ep_sdk_complete", StringUtils.getString(R.string.epassport_complete)));
        TextView tvBottomText = (TextView) view.findViewById(R.id.tv_bottom_text);
        tvBottomText.setText(EpassportTextUtils.translate("ep_sdk_inform_all_users_of_the_modified_account", StringUtils.getString(R.string.epassport_please_notify_all_users_after_account_changed)));
        // Runs after originAccountView is bound, since the loaded result arrives through
        // showOriginalAccount, which writes to that view.
        presenter.loadAccountInfo();
        //noinspection all
        completeButton.setOnClickListener(__ -> {
            if (PatchProxy.isSupport(new Object[]{__}, this, changeQuickRedirect, 7632037)) {
                PatchProxy.accessDispatch(new Object[]{__}, this, changeQuickRedirect, 7632037);
                return;
            }
            submitAccountChange();
        });

        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // quick double tap submits only once.
        RxView.clicks(completeButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(__ -> {
                    if (PatchProxy.isSupport(new Object[]{__}, this, changeQuickRedirect, 2556252)) {
                        PatchProxy.accessDispatch(new Object[]{__}, this, changeQuickRedirect, 2556252);
                        return;
                    }
                    submitAccountChange();
                });

        // RxBinding emits the current text as soon as the subscription starts, so the button's
        // initial enabled state already matches the field.
        RxTextView.textChanges(accountInput)
                .map(charSequence -> {
                    if (PatchProxy.isSupport(new Object[]{charSequence}, null, changeQuickRedirect, 15703808)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, null, changeQuickRedirect, 15703808);
                    }

                    // For example, an empty field maps to false and disables the button, while "a"
                    // maps to true and enables it.
                    return !TextUtils.isEmpty(charSequence);
                })
                .subscribe(completeButton::setEnabled);
    }

    /**
     * Sends nothing to the presenter unless validateInput passes. The text is read again after
     * validation, so the presenter receives the same value that was checked.
     */
    private void submitAccountChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16388177)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16388177);
            return;
        }
        if (validateInput()) {
            presenter.modifyAccount(ViewUtils.getTextOrEmpty(accountInput));
        }
    }

    /**
     * Returns false after showing one toast for the first rule that fails. The emptiness check
     * comes first, so an empty field shows the empty-name message instead of the format message.
     */
    private boolean validateInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 714971)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 714971);
        }

        if (TextUtils.isEmpty(ViewUtils.getTextOrEmpty(accountInput))) {
            showToast(EpassportTextUtils.translate("ep_sdk_login_name_cannot_be_empty", StringUtils.getString(R.string.epassport_login_can_not_be_null)));
            return false;
        }
        // The format rule itself belongs to RegularUtils.isValidAccount; this method only decides
        // which message to show.
        if (!RegularUtils.isValidAccount(ViewUtils.getTextOrEmpty(accountInput))) {
            showToast(EpassportTextUtils.translate("ep_sdk_the_account_should_consist_of_520_letters_numbers_or_underscores_form", StringUtils.getString(R.string.epassport_username_rule)));
            return false;
        }
        return true;
    }


    /**
     * Passes getActivity straight through, so it returns null while the fragment is not attached.
     */
    @Override
    public FragmentActivity getHostActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13537820)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13537820);
        }

        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8728801)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8728801);
            return;
        }
        // showProgress comes from BaseFragment; showLoading and hideLoading are thin wrappers that
        // pass true or false to it.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2044262)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2044262);
            return;
        }
        showProgress(false);
    }

    @Override
    public void showOriginalAccount(BizInfoResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 11939057)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 11939057);
            return;
        }
        // Skips writing to views once the host activity is destroyed, so a late result does not
        // touch a dead screen.
        if (!LifecycleUtils.isActivityDestroyed(getActivity())) {
            HashMap<String, Object> param = new HashMap<>();
            // The masked login fills the "account" parameter for the translated text and also
            // fills the format placeholder in the local fallback string.
            param.put("account", result.getMaskLogin());
            originAccountView.setText(EpassportTextUtils.translateWithParams(
                    "ep_sdk_original_account_input",
                    param,
                    String.format(StringUtils.getString(R.string.epassport_sub_edit_account_account), result.getMaskLogin()))
            );

        }

    }

    @Override
    public void onQueryError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 5697559)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 5697559);
            return;
        }
        if (!LifecycleUtils.isActivityDestroyed(getActivity())) {
            // handleError may give back null; a toast appears only for a non-null exception marked
            // user-visible, and other errors pass silently.
            EpassportException ex = PassportErrorHandler.getInstance().handleError(e);
            if (ex != null && ex.isUserVisible()) {
                showToast(ex.getDisplayMessage());
            }
        }
    }

    @Override
    public void onAccountModified() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6649420)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6649420);
            return;
        }
        if (!LifecycleUtils.isActivityDestroyed(getActivity())) {
            // the plugin hook may take over the result handling
            if (EPassportManagerPlugins.getModifyAccountHook().handleModifyAccount(getActivity())) {
                return;
            }
            showToast(EpassportTextUtils.translate("ep_sdk_account_has_been_modified", StringUtils.getString(R.string.epassport_account_changed)));
            // Reached only when the hook returned false; the toast is shown first, then the host
            // activity is closed.
            getActivity().finish();
        }
    }

    @Override
    public void onModifyError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 5577081)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 5577081);
            return;
        }
        if (!LifecycleUtils.isActivityDestroyed(getActivity())) {
            EpassportException ex = PassportErrorHandler.getInstance().handleError(e);
            // The hook sees the converted exception before any toast, even when it is null;
            // returning true suppresses the default message.
            if (EPassportManagerPlugins.getModifyAccountHook().handleModifyAccountFailure(getActivity(), ex)) {
                return;
            }
            if (ex != null && ex.isUserVisible()) {
                showToast(ex.getDisplayMessage());
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3307263)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3307263);
            return;
        }
        super.onPause();
        // Forwarded after the superclass call, so the presenter is told only once the fragment has
        // paused.
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13363201)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13363201);
            return;
        }
        super.onDestroy();
        // The presenter gets its destroy signal after the fragment's own teardown.
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is passed to the redirect check as byte 1 or 0 rather than as a Boolean.
        if (PatchProxy.isSupport(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 15251596)) {
            PatchProxy.accessDispatch(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 15251596);
            return;
        }
        super.onHiddenChanged(hidden);
        // Lets the presenter react when the fragment is hidden or shown again without being
        // destroyed.
        presenter.onHiddenChanged(hidden);
    }
}
