/*
 * Shows a single-choice list of customer accounts split into two titled groups. Rows are laid out
 * as header one, the first group, header two, then the second group, with view types 1 to 4 in
 * that order. Every account row carries one combined index that counts the first group from 0 and
 * continues into the second. That index goes into the row's tag and into selectedPosition when the
 * row is clicked, and getSelectedAccount splits it back into the right list.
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

public class TwoHeaderAdapter extends AbstractAccountInfoAdapter {
    public List<CustomerAccountInfo.AccountInfo> firstAccounts;
    public List<CustomerAccountInfo.AccountInfo> secondAccounts;
    public String firstHeaderTitle;
    public String secondHeaderTitle;

    /**
     * Combined index, across both groups, of the picked account; -1 means none.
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

    public TwoHeaderAdapter(List<CustomerAccountInfo.AccountInfo> firstAccounts,
                            List<CustomerAccountInfo.AccountInfo> secondAccounts,
                            String firstHeaderTitle,
                            String secondHeaderTitle) {
        this.firstAccounts = new ArrayList<>();
        this.secondAccounts = new ArrayList<>();
        this.firstAccounts.addAll(firstAccounts);
        this.secondAccounts.addAll(secondAccounts);
        this.firstHeaderTitle = firstHeaderTitle;
        this.secondHeaderTitle = secondHeaderTitle;
    }

    @NonNull
    public ChooseAcctViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Both header types share one layout; their text is filled in by bindItem.
        if (viewType == 1 || viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_header, parent, false);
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
        if (type == 1) {
            ((TextView) holder.itemView.findViewById(R.id.header)).setText(firstHeaderTitle);
        } else if (type == 2) {
            ((TextView) holder.itemView.findViewById(R.id.header)).setText(secondHeaderTitle);
        } else if (type == 3) {
            // Rows between the two headers: drop header one, so position 1 is first-group index 0.
            int index = position - 1;

            holder.itemView.findViewById(R.id.select_icon).setSelected(index == selectedPosition);
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(firstAccounts.get(index).getCustomerName());
            holder.itemView.setTag(index);
        } else if (type == 4) {
            // Past header two, both headers are dropped. With 2 first and 3 second accounts,
            // positions 4 to 6 give combined indexes 2 to 4, and subtracting the first group's
            // size reads second-group entries 0 to 2.
            int index = position - 2;

            holder.itemView.findViewById(R.id.select_icon).setSelected(index == selectedPosition);
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(secondAccounts.get(index - firstAccounts.size()).getCustomerName());
            holder.itemView.setTag(index);
        }

    }

    @Override
    public int getItemCount() {
        // Each group's accounts plus the two header rows.
        return firstAccounts.size() + secondAccounts.size() + 2;
    }

    @Nullable
    @Override
    public CustomerAccountInfo.AccountInfo getSelectedAccount() {
        if (selectedPosition >= 0 && selectedPosition < firstAccounts.size()) {
            return firstAccounts.get(selectedPosition);
        }
        // Indexes from firstAccounts.size() upward map into the second list; anything else,
        // including -1, yields null.
        if (selectedPosition >= firstAccounts.size() && selectedPosition < firstAccounts.size() + secondAccounts.size()) {
            return secondAccounts.get(selectedPosition - firstAccounts.size());
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount;
        // Position of header two, right after header one and all first-group rows: for example 3
        // when the first group holds 2.
        itemCount = firstAccounts.size() + 1;
        if (position == 0) {
            return 1;
        } else if (position == itemCount) {
            return 2;
        } else if (position < itemCount) {
            return 3;
        } else {
            return 4;
        }
    }
}
