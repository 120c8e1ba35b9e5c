package com.meituan.android.cashier.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;

/**
 * An SMS code check page: a title, a text, the code input (which a subclass adds to the container)
 * and a submit button; closing it cancels. A subclass sends the code and the texts it has.
 */
public abstract class SMSVerifyFragment extends PayBaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier__sms_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.sms_verify_title)).setText(getPageTitle());
        ((TextView) view.findViewById(R.id.sms_verify_text)).setText(getPageText());
        ((Button) view.findViewById(R.id.submit_button)).setText(getButtonText());
        view.findViewById(R.id.sms_verify_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sms_verify_close) {
            cancelAndFinish();
        }
    }

    public void cancelAndFinish() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    public String getPageTitle() {
        return getString(R.string.cashier__sms_verify_title);
    }

    public String getPageText() {
        return getString(R.string.cashier__sms_verify_text);
    }

    public String getButtonText() {
        return getString(R.string.cashier__sms_verify_submit);
    }

    /** The keyboard's done key submits the code, when it may be submitted. */
    public void onDone() {
        View submit = getView() == null ? null : getView().findViewById(R.id.submit_button);
        if (submit != null && submit.isEnabled()) {
            submit.performClick();
        }
    }

    /** Sends a new code; a risk check passes its confirm code. */
    public abstract void sendSmsCode(String confirmNoPasswordCode);

    /** The code's help: a new code may be asked for. */
    public void onHelpClick() {
        sendSmsCode(null);
    }
}
