/*
 * Lists the bank info's payments by name in a plain white ListView. Tapping one records it as the
 * selected payment and submits its URL through PayStepRequests with the extra data.
 */
package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.pay.utils.BindPayUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The banks to pay with, as the pay server listed them: choosing one pays with it.
 */
public class MTCBanksFragment extends PayBaseFragment {
    private List<Payment> banks = new ArrayList<>();
    private PayStepRequests requests;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BankInfo bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
        MtPaymentListPage page = bankInfo == null ? null : bankInfo.getBanks();
        // A missing bank info, page or list leaves the empty list, so the view shows no rows.
        if (page != null && page.getMtPaymentList() != null) {
            banks = page.getMtPaymentList();
        }
        // Built once per creation from the extraData argument, which may be null.
        requests = new PayStepRequests(this, (HashMap<String, String>) getArguments().getSerializable("extraData"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        List<String> names = new ArrayList<>();
        for (Payment bank : banks) {
            names.add(bank.getName());
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setBackgroundColor(0xFFFFFFFF);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter's rows are built in the same order as banks, so the position indexes the
            // matching payment.
            Payment bank = banks.get(position);
            // The choice is recorded before the request is sent.
            BindPayUtils.setSelectedPayment(bank);
            requests.submit(bank.getSubmitUrl(), null);
        });
        return list;
    }
}
