/*
 * Runs the texted-code check of the password retrieval. On view creation it fills one SmsParams
 * from the arguments' phone and country code, creates a send service and a verify service that
 * share it, and texts the first code at once. Each send result stores its request code in the
 * shared params, so a later verify refers to that texting. A verify result carries the request and
 * response codes, together with the arguments this page got, to the new password page.
 */
package com.meituan.passport.mtui.retrieve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.clickaction.Param;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.mtui.R;
import com.meituan.passport.pojo.request.SmsParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.pojo.response.SmsVerifyResult;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.yoda.SmsService;
import com.sankuai.meituan.navigation.Navigation;

/**
 * The retrieval's security check: a code is texted to the phone (again on request); the server's
 * check of the typed code opens the new password page with the check's request and response codes.
 */
public class CheckSecurityFragment extends Fragment implements SmsService.SmsCallbacks {
    private final SmsParams params = new SmsParams();
    private View page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_retrieve_check_security, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page = view;
        // This page needs arguments and reads phoneNumber and countryCode from them, the two keys
        // InputAccountFragment builds.
        params.mobile = Param.of(getArguments().getString("phoneNumber"));
        params.countryCode = Param.of(getArguments().getString("countryCode"));
        // Codes are requested as text messages, not voice calls.
        params.isVoice = Param.of(false);
        ((TextView) view.findViewById(R.id.passport_retrieve_phone)).setText(params.mobile.getValue());
        SmsService.SendCodeService send = (SmsService.SendCodeService) SmsService.create(getActivity(), params, SmsService.SEND);
        send.setCallbacks(this);
        // A resend uses the same service and params, so its new request code replaces the one
        // stored by the first send.
        view.findViewById(R.id.resend_code).setOnClickListener(v -> send.send());
        SmsService.VerifyCodeService verify = (SmsService.VerifyCodeService) SmsService.create(getActivity(), params, SmsService.VERIFY);
        verify.setCallbacks(this);
        PassportEditText code = view.findViewById(R.id.code);
        code.setEnableLength(6);
        PassportButton next = view.findViewById(R.id.submit);
        next.bindEditText(code);
        // The typed code goes to the verify service, whose params carry the request code of the
        // latest send.
        next.setClickAction(v -> verify.verify(code.getParam()));
        send.send();
    }

    @Override
    public void onSmsResult(SmsResult result) {
        // Any result that is not a verify result comes from a send.
        if (!(result instanceof SmsVerifyResult)) {
            // The check names the texting by its request code.
            params.requestCode = Param.of(result.requestCode);
            return;
        }
        // Copies the arguments so the next page also gets the phone and country code, without
        // changing this page's own bundle.
        Bundle arguments = new Bundle(getArguments());
        arguments.putString("requestCode", result.requestCode);
        arguments.putString("responseCode", ((SmsVerifyResult) result).responseCode);
        Navigation.findNavController(page).navigate(RetrieveNavigateType.InputNewPassword.navigationId(), arguments);
    }

    @Override
    public boolean onSendError(ApiException e) {
        return true;
    }
}
