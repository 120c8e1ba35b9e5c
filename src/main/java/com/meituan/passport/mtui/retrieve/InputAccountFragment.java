/*
 * Opens the retrieval with the phone number it was given, lets the user edit it, and moves on to
 * the security check with the number and the country code. The next button is bound to the field,
 * and the field counts as ready only when Utils.isMobileNumber accepts its text.
 */
package com.meituan.passport.mtui.retrieve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.mtui.Arguments;
import com.meituan.passport.mtui.R;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.sankuai.meituan.navigation.Navigation;

/** The retrieval's first page: the account's phone (the one it was opened with), then its security check. */
public class InputAccountFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_retrieve_input_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PassportEditText phone = view.findViewById(R.id.passport_retrieve_phone);
        // A missing phoneNumber argument leaves the field empty.
        phone.setText(getArguments().getString("phoneNumber"));
        phone.setEnableControler(text -> text != null && Utils.isMobileNumber(text.toString()));
        PassportButton next = view.findViewById(R.id.passport_retrieve_next);
        next.bindEditText(phone);
        // Builds fresh arguments holding only the phone and the country code, which
        // CheckSecurityFragment reads. No other argument of this page is passed on.
        next.setClickAction(v -> Navigation.findNavController(v).navigate(RetrieveNavigateType.CheckSecurity.navigationId(),
                new Arguments.Builder().phoneNumber(phone.getParam()).countryCode(getArguments().getString("countryCode")).build()));
    }
}
