package com.meituan.android.paybase.password.verifypassword;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.business.PasswordVerifyFragment;

/**
 * The pay password sheet that a screen shows to confirm an action: the texts come from a
 * {@link PasswordPageText}; the sixth digit hands the password to the host screen
 * ({@link OnPasswordInsertListener}), and a failed check that the server gave a message for is
 * shown in the sheet, which takes a new password.
 */
public class PasswordConfirmPageFragment extends PasswordVerifyFragment implements PasswordExceptionHandler {

    public static final String ARG_PAGE_TEXT = "page_text";
    public static final String ARG_SCENE = "scene";

    public static PasswordConfirmPageFragment newInstance(PasswordPageText pageText, int scene) {
        PasswordConfirmPageFragment fragment = new PasswordConfirmPageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE_TEXT, pageText);
        args.putInt(ARG_SCENE, scene);
        fragment.setArguments(args);
        return fragment;
    }

    private PasswordPageText getPageText() {
        return getArguments() == null ? null : (PasswordPageText) getArguments().getSerializable(ARG_PAGE_TEXT);
    }

    @Override
    public String getTitle() {
        return getPageText() != null && getPageText().getPageTitle() != null ? getPageText().getPageTitle() : super.getTitle();
    }

    @Override
    public String getTip() {
        return getPageText() != null ? getPageText().getPageTip() : super.getTip();
    }

    @Override
    public String getSubTip() {
        return getPageText() != null ? getPageText().getSubPageTip() : super.getSubTip();
    }

    @Override
    public void onPasswordUpdated(String password, boolean ended) {
        super.onPasswordUpdated(password, ended);
        if (ended && getActivity() instanceof OnPasswordInsertListener) {
            ((OnPasswordInsertListener) getActivity()).onPasswordInsert(password, this);
        }
    }

    @Override
    public boolean handleException(Exception e) {
        if (!isAdded() || !(e instanceof PayException) || e.getMessage() == null || e.getMessage().isEmpty()) {
            return false;
        }
        clearPassword();
        showErrorTip(e.getMessage());
        return true;
    }

    @Override
    public void onForgetPassword() {
        RetrievePasswordActivity.startSelf(getActivity(), getArguments() == null ? 0 : getArguments().getInt(ARG_SCENE));
    }

    @Override
    public void onAnimationHidden() {
        if (isAdded()) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }
}
