/*
 * Drives the two-step entry of a new pay password on a SafePasswordView fed by a SafeKeyBoardView.
 * firstPassword is the shared state: null means the first entry is being typed, and non-null holds
 * it while the repeat is typed. showFirstPage resets that state together with the tips and the
 * view. When the host activity implements OnPasswordSetListener, it gets the matching password
 * with this fragment as the handler, and answers through handleResponse or handleException.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paybase.widgets.password.SafePasswordView;
import com.meituan.android.paycommon.lib.R;

/**
 * Takes a new pay password twice: the first entry, then the same again. When both match, the host
 * ({@link OnPasswordSetListener}) sends it and reports back through {@link PasswordSetHandler};
 * when they differ, or the server refuses the password, the entry starts over with the message
 * shown. Leaving asks first.
 */
public class SetPasswordFragment extends PayBaseFragment implements PasswordSetHandler,
        SafeKeyBoardView.SafeKeyBoardListener, SafePasswordView.SafePasswordListener {

    public interface OnPasswordSetListener {
        /**
         * This fragment passes false for force at its one call.
         */
        void onPasswordSet(String password, PasswordSetHandler handler, boolean force);

        void onPasswordSetCanceled();
    }

    /**
     * The entry field: onPasswordAnimationEnd reads the full password from it and showFirstPage
     * clears it.
     */
    public SafePasswordView passwordView;
    /**
     * Null while the first entry is typed; after that, the completed first entry that the second
     * is compared with.
     */
    public String firstPassword;
    /**
     * Page texts taken from the arguments and replaced by handleResponse; when null, the tip falls
     * back to built-in strings and the subtip shows blank.
     */
    public PresetPasswordResponse pageText;

    /**
     * The scene is stored in the arguments, but onViewCreated reads back only the page text.
     */
    public static SetPasswordFragment newInstance(int scene, PresetPasswordResponse pageText) {
        SetPasswordFragment fragment = new SetPasswordFragment();
        Bundle args = new Bundle();
        args.putInt(SetPasswordActivity.PARAM_SCENE, scene);
        args.putSerializable(SetPasswordActivity.PARAM_PAGE_TEXT, pageText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paycommon__set_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are absent when the fragment is made without newInstance, and pageText then
        // keeps its value.
        if (getArguments() != null) {
            pageText = (PresetPasswordResponse) getArguments().getSerializable(SetPasswordActivity.PARAM_PAGE_TEXT);
        }
        passwordView = (SafePasswordView) view.findViewById(R.id.safe_password);
        passwordView.setListener(this);
        ((SafeKeyBoardView) view.findViewById(R.id.safe_keyboard)).setListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(SetPasswordFragment$$Lambda$8.create(this));
        // The title is overwritten only when one is given; otherwise the layout's own title stays.
        if (pageText != null && !TextUtils.isEmpty(pageText.getTitle())) {
            ((TextView) view.findViewById(R.id.title)).setText(pageText.getTitle());
        }
        // Must run after passwordView is found, because showFirstPage clears it.
        showFirstPage();
    }

    /**
     * Returns the page to the first entry; used at start, after a mismatch, after a server refusal
     * and when new page text arrives.
     */
    private void showFirstPage() {
        firstPassword = null;
        // The tip falls back to the first-entry string when pageText or its page tip is missing or
        // empty.
        setTips(pageText == null ? null : pageText.getPageTip(), pageText == null ? null : pageText.getSubPageTip(),
                getString(R.string.paycommon__password_set_first));
        passwordView.clear();
        passwordView.setOnAnimationFinish(SetPasswordFragment$$Lambda$1.create(this));
    }

    /**
     * Does nothing once the view is gone, so late calls after the view is destroyed are dropped.
     */
    private void setTips(String tip, String subTip, String fallback) {
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.tip)).setText(TextUtils.isEmpty(tip) ? fallback : tip);
            ((TextView) view.findViewById(R.id.subtip)).setText(subTip);
        }
    }

    /**
     * Passing null clears the error line, as onKeyInput does on each key.
     */
    private void showError(String message) {
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.error_tip)).setText(message);
        }
    }

    /** The sixth digit of the first or the second entry. */
    public void onPasswordAnimationEnd() {
        // Example: a first entry of 123456 is stored and the view cleared. A second entry of
        // 123457 differs and restarts the page, while a second 123456 goes to the host.
        String password = passwordView.getPassword();
        if (firstPassword == null) {
            firstPassword = password;
            setTips(pageText == null ? null : pageText.getNextPageTip(),
                    pageText == null ? null : pageText.getNextSubPageTip(), getString(R.string.paycommon__password_set_again));
            // Cleared so that the repeat is counted from zero digits.
            passwordView.clear();
            passwordView.setOnAnimationFinish(SetPasswordFragment$$Lambda$2.create(this));
        } else if (!firstPassword.equals(password)) {
            SetPasswordFragment$$Lambda$3.create(this).onAnimationEnd();
        } else if (getActivity() instanceof OnPasswordSetListener) {
            ((OnPasswordSetListener) getActivity()).onPasswordSet(password, this, false);
        }
    }

    /** The two entries differ: start over. */
    public static void handleAnimationEnd(SetPasswordFragment fragment) {
        // showFirstPage leaves the error line alone, so the message set right after it stays
        // visible.
        fragment.showFirstPage();
        fragment.showError(fragment.getString(R.string.paycommon__password_not_same));
    }

    /**
     * Restart for a refused password: the page starts over and the server's message fills the
     * error line.
     */
    public static void handleException(SetPasswordFragment fragment, Exception exception) {
        fragment.showFirstPage();
        fragment.showError(exception.getMessage());
    }

    public static void handleDialogClick(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Confirming the quit tells the host first and then finishes the activity; each step checks
     * the activity, since the fragment may have lost it.
     */
    public static void onDialogConfirm(SetPasswordFragment fragment, Dialog dialog) {
        dialog.dismiss();
        if (fragment.getActivity() instanceof OnPasswordSetListener) {
            ((OnPasswordSetListener) fragment.getActivity()).onPasswordSetCanceled();
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    /**
     * Only closes the dialog; the entry typed so far is kept.
     */
    public static void onDialogCancel(SetPasswordFragment fragment, Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * The view argument is unused; the click leads to the same quit question as Back.
     */
    public static void handleClick(SetPasswordFragment fragment, View view) {
        fragment.onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // Without an activity no dialog can be built, so Back is reported as not handled.
        if (getActivity() == null) {
            return false;
        }
        new PayDialog.Builder(getActivity()).setMessage(getString(R.string.paycommon__password_set_quit))
                .setLeftButton(getString(R.string.paycommon__password_set_quit_confirm), SetPasswordFragment$$Lambda$5.create(this))
                .setRightButton(getString(R.string.paycommon__password_set_continue), SetPasswordFragment$$Lambda$6.create(this))
                .build().show();
        // True reports Back as handled here; leaving waits for the dialog's answer.
        return true;
    }

    @Override
    public void handleResponse(PresetPasswordResponse response) {
        // New page text from the host is stored first, so the restart shows its tips.
        pageText = response;
        showFirstPage();
    }

    @Override
    public boolean handleException(Exception exception) {
        // Only a PayException with a message is handled here; anything else, or a fragment no
        // longer added, returns false so the caller handles it.
        if (!isAdded() || !(exception instanceof PayException) || TextUtils.isEmpty(exception.getMessage())) {
            return false;
        }
        SetPasswordFragment$$Lambda$7.create(this, exception).onAnimationEnd();
        return true;
    }

    @Override
    public void onKeyInput(String key) {
        // Any key clears the last error before its digit is added.
        showError(null);
        passwordView.append(key);
    }

    @Override
    public void onKeyDelete() {
        passwordView.deleteLast();
    }

    @Override
    public void onPasswordUpdated(String password, boolean ended) {
        // the view runs the animation action of the entry when its sixth digit arrives
    }
}
