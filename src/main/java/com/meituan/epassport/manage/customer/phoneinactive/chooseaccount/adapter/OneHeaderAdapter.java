/*
 * Shows a single-choice list of customer accounts under one title row. Position 0 is the header
 * (view type 1) and positions 1..n are accounts (type 2), so adapter position p maps to account
 * index p - 1. That index, not the position, is stored in each row's tag and in selectedPosition.
 * Clicking a row records its index and refreshes the list, and getSelectedAccount reads the
 * account at that index.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.ChooseAcctViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OneHeaderAdapter extends AbstractAccountInfoAdapter {

    public List<CustomerAccountInfo.AccountInfo> accounts;
    public String headerTitle;
    /**
     * Account index (not adapter position) of the picked row; -1 means none.
     */
    public int selectedPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ChooseAcctViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public OneHeaderAdapter(List<CustomerAccountInfo.AccountInfo> accounts, String headerTitle) {
        this.accounts = new ArrayList<>();
        this.accounts.addAll(accounts);
        this.headerTitle = headerTitle;
    }

    @NonNull
    public ChooseAcctViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // The title text is set here, once, when the header view is built; bindItem does nothing
        // for the header.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_header, parent, false);
            ((TextView) view.findViewById(R.id.header)).setText(headerTitle);
            return new ChooseAcctViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_item, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPosition != (int) v.getTag()) {
                        //选中项发生了变化
                        selectedPosition = (int) v.getTag();
                        notifyDataSetChanged();
                    }
                }
            });
            return new ChooseAcctViewHolder(view);
        }
    }

    public void bindItem(@NonNull ChooseAcctViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 2) {
            // Skip the header row: with three accounts, positions 1, 2, 3 become indexes 0, 1, 2.
            int index = position - 1;

            holder.itemView.findViewById(R.id.select_icon).setSelected(index == selectedPosition);
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(accounts.get(index).getCustomerName());
            holder.itemView.setTag(index);
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty account list still shows the title.
        return accounts.size() + 1;
    }

    @Nullable
    @Override
    public CustomerAccountInfo.AccountInfo getSelectedAccount() {
        if (selectedPosition < 0 || selectedPosition >= accounts.size()) {
            return null;
        }
        return accounts.get(selectedPosition);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }
}
