/*
 * Shows a flat, single-choice list of customer accounts, one row per account, and reports the
 * picked one. A row's click listener reads the account index that bindItem stored in the row's
 * tag, saves it in selectedPosition and refreshes every row, so the next bind lights only that
 * row's select icon. getSelectedAccount maps selectedPosition back to the copied account list.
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

public class NoHeaderAdapter extends AbstractAccountInfoAdapter {

    /**
     * Copy of the constructor's list, so later changes to the caller's list are not seen; adapter
     * positions index it directly.
     */
    public List<CustomerAccountInfo.AccountInfo> accounts;
    /**
     * Index into accounts of the picked row; -1 means nothing picked yet.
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

    public NoHeaderAdapter(List<CustomerAccountInfo.AccountInfo> accounts) {
        this.accounts = new ArrayList<>();
        this.accounts.addAll(accounts);
    }

    @NonNull
    public ChooseAcctViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_item, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition != (int) v.getTag()) {
                    //选中项发生了变化
                    selectedPosition = (int) v.getTag();
                    // A full refresh rebinds every row, which clears the old row's icon and sets
                    // the new one.
                    notifyDataSetChanged();
                }
            }
        });
        return new ChooseAcctViewHolder(view);
    }

    public void bindItem(@NonNull ChooseAcctViewHolder holder, int position) {
        holder.itemView.findViewById(R.id.select_icon).setSelected(position == selectedPosition);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(accounts.get(position).getCustomerName());
        // The click listener reads this tag, so a row counts for a click only after it has been
        // bound.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Nullable
    @Override
    public CustomerAccountInfo.AccountInfo getSelectedAccount() {
        // Returns null while nothing is picked (-1) or if the index falls outside the list.
        if (selectedPosition < 0 || selectedPosition >= accounts.size()) {
            return null;
        }
        return accounts.get(selectedPosition);
    }
}
