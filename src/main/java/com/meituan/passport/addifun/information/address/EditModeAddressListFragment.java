package com.meituan.passport.addifun.information.address;

import android.content.Intent;

import com.google.gson.Gson;
import com.meituan.passport.pojo.Address;

/** The user's addresses to edit: a tap opens the address on the edit screen. */
public class EditModeAddressListFragment extends AddressListFragment {

    @Override
    protected void onAddressClick(Address address) {
        startActivity(new Intent().setClassName(getContext(), "com.meituan.passport.addifun.information.address.AddressEditActivity")
                .putExtra("address", new Gson().toJson(address)));
    }
}
