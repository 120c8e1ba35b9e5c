/*
 * Final step of password retrieval. It inflates the new-password layout and binds both password
 * fields to the submit button. When the button's NetWorkService runs, it sends the phone number,
 * country code and the two codes from the fragment's arguments, together with both typed
 * passwords. A successful result shows a toast and closes the host activity.
 */
package com.meituan.passport.mtui.retrieve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meituan.passport.api.OpenApiFactory;
import com.meituan.passport.mtui.R;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;

/** The retrieval's last page: the new password, typed twice, set for the checked phone; then back to login. */
public class InputNewPasswordFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_retrieve_new_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry phoneNumber, countryCode, requestCode and responseCode. They
        // are read inside execute, not here, so their values are taken each time the request runs.
        Bundle arguments = getArguments();
        PassportEditText password = view.findViewById(R.id.password);
        PassportEditText confirmPassword = view.findViewById(R.id.confirm_password);
        password.setEnableLength(8);
        confirmPassword.setEnableLength(8);
        PassportButton submit = view.findViewById(R.id.submit);
        submit.bindEditText(password);
        submit.bindEditText(confirmPassword);
        // execute builds the request anew on each run, so it sends whatever the two fields hold at
        // that moment.
        NetWorkService<BaseParams, Result> service = new NetWorkService<BaseParams, Result>() {
            @Override
            public void execute() {
                load(OpenApiFactory.getInstance().create().retrievePassword(arguments.getString("phoneNumber"),
                        arguments.getString("countryCode"), arguments.getString("requestCode"), arguments.getString("responseCode"),
                        password.getParam(), confirmPassword.getParam()));
            }
        };
        service.setFragment(this);
        // Only success is routed here: the result itself is ignored, and onPasswordSet runs.
        service.setSuccessCallBacks(result -> onPasswordSet());
        submit.setClickAction(service);
    }

    private void onPasswordSet() {
        // The answer can arrive after the fragment has lost its activity; then no toast is shown
        // and nothing is finished.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.passport_reset_password_success, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }
}
