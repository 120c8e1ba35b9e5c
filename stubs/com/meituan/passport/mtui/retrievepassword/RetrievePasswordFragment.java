/* Stand-in for the passport SDK's forgotten-password page of the login screen (package not in the sources, not served). */
package com.meituan.passport.mtui.retrievepassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.R;
import com.meituan.passport.view.PassportButton;

/**
 * The forgotten-password page of the login screen: names the account ("username", or the phone
 * under "") and opens the password retrieval screen for it.
 */
public class RetrievePasswordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_retrieve_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String account = getArguments().getString("username", getArguments().getString(""));
        ((TextView) view.findViewById(R.id.passport_retrieve_account)).setText(account);
        PassportButton next = (PassportButton) view.findViewById(R.id.passport_retrieve_next);
        next.setClickAction(v -> startActivity(new Intent().setClassName(getContext(),
                "com.meituan.passport.mtui.retrieve.RetrievePassportActivity").putExtra("phoneNumber", account)));
    }
}
