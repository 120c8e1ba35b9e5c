/*
 * Gives the SDK's fragments the screen helpers that the older SDK's presenters call: toasts, error
 * dialogs passed to BaseActivity, a captcha dialog whose typed code is read through
 * getCaptchaObservable, and one loading dialog found by its fragment tag. The static showProgress
 * is shared with SimpleDialogFragment. A fragment and a dialog that use the same FragmentManager
 * therefore show and dismiss the same loading dialog.
 */
package com.meituan.epassport.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.dialog.ProgressDialogFragment;

import rx.Observable;

/** The SDK's fragments: toasts and a blocking loading dialog. */
public class BaseFragment extends Fragment {
    private static final String PROGRESS_TAG = "epassport_progress";
    /**
     * Set by showCaptchaDialogFragment, and each new dialog replaces the one kept here. Until
     * then, getCaptchaObservable yields an empty stream.
     */
    private CaptchaDialogFragment captchaFragment;

    /** The older SDK's error helper asks these of its login and sign-up fragments (BaseView). */
    public Observable<String> getCaptchaObservable() {
        return captchaFragment == null ? Observable.<String>empty() : captchaFragment.observeCaptcha();
    }

    public void showCaptchaDialogFragment(int eventType, int len, String userName) {
        captchaFragment = CaptchaDialogFragment.newInstance(eventType, len, userName);
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state.
        getFragmentManager().beginTransaction().add(captchaFragment, "captcha").commitAllowingStateLoss();
    }

    public void showPhoneNoBindDialog() {
        BaseActivity.showPhoneNoBindDialog(getActivity());
    }

    public void showErrorDialog(String content, int res) {
        BaseActivity.showErrorDialog(getActivity(), content, res);
    }

    public void showToast(int resId) {
        // getString needs an attached context, so a detached fragment drops the toast instead of
        // throwing.
        if (getContext() != null) {
            showToast(getString(resId));
        }
    }

    public void showToast(String message) {
        ToastUtil.show(getContext(), message);
    }

    public void showMessageToast(String message) {
        showToast(message);
    }

    /** Shows a server error's message; other failures show nothing. */
    public void handleError(Throwable e) {
        if (e instanceof ServerException) {
            showToast(((ServerException) e).getErrorMsg());
        }
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    public void showLoading() {
        showProgress(true);
    }

    public void hideLoading() {
        showProgress(false);
    }

    public void setLoadingVisible(boolean visible) {
        showProgress(visible);
    }

    /** Shows the loading dialog, or dismisses it; nothing happens once the fragment is detached. */
    public void showProgress(boolean show) {
        if (isAdded()) {
            showProgress(getFragmentManager(), show);
        }
    }

    /**
     * Package-level so that SimpleDialogFragment can drive the same tagged dialog; a null manager
     * is ignored.
     */
    static void showProgress(FragmentManager manager, boolean show) {
        if (manager == null) {
            return;
        }
        if (!show) {
            // Before a dismiss, pending transactions are run so that a show committed just before
            // can be found by its tag. Without this, a hide right after a show would find nothing
            // and leave the dialog up.
            manager.executePendingTransactions();
        }
        ProgressDialogFragment dialog = (ProgressDialogFragment) manager.findFragmentByTag(PROGRESS_TAG);
        // A show finds an already committed dialog by its tag and adds no second one; a hide that
        // finds none does nothing.
        if (show && dialog == null) {
            new ProgressDialogFragment().show(manager, PROGRESS_TAG);
        } else if (!show && dialog != null) {
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state.
            dialog.dismissAllowingStateLoss();
        }
    }
}
