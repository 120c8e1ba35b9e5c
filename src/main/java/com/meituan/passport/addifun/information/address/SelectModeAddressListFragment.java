package com.meituan.passport.addifun.information.address;

import android.content.Context;
import android.os.Bundle;

import com.meituan.passport.addifun.information.address.listener.OnAddressSelectListener;
import com.meituan.passport.pojo.Address;

/** Picks one of the user's addresses (the one with the given id first): the host is told the pick. */
public class SelectModeAddressListFragment extends AddressListFragment {
    private long selectedId;
    private OnAddressSelectListener listener;

    public static SelectModeAddressListFragment newInstance(long addressId) {
        SelectModeAddressListFragment fragment = new SelectModeAddressListFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(AddressListActivity.KEY_ID, addressId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        selectedId = getArguments().getLong(AddressListActivity.KEY_ID, -1);
        if (context instanceof OnAddressSelectListener) {
            listener = (OnAddressSelectListener) context;
        }
    }

    @Override
    protected void onAddressClick(Address address) {
        selectedId = address.getId();
        if (listener != null) {
            listener.onSelect(address);
        }
    }

    /** The picked address, null when it is not among the user's addresses. */
    public Address getSelectedAddress() {
        for (Address address : addresses) {
            if (address.getId() == selectedId) {
                return address;
            }
        }
        return null;
    }
}
