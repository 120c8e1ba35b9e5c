/*
 * Shows a list of accounts in a RecyclerView, lets the user choose one, and hands the chosen
 * account back to callers. Binding fills in the login and, when there is one, the phone, and sends
 * both row taps and icon taps to the same selection routine. That routine clears every account's
 * flag, sets the tapped one and records its index, and then a full rebind repaints each icon.
 * getSelectedAccount reads the recorded index back from the shared list, so that list must still
 * hold the index.
 */
package com.meituan.epassport.manage.customerv2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

import java.util.List;

/**
 * Single-choice account list. The selection lives in each AccountInfo's select flag.
 * selectedPosition records the last selected row, or the last bound row whose flag was set.
 */
public class CustomerSelectAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CustomerAccountInfo.AccountInfo> accounts;
    public Context context;
    /**
     * A value of -1 means nothing is chosen yet, and getSelectedAccount returns null while it
     * stays negative.
     */
    public int selectedPosition = -1;

    public CustomerSelectAccountAdapter(Context context, List<CustomerAccountInfo.AccountInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CustomerSelectAccountViewHolder holder = new CustomerSelectAccountViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.customer_find_account_list_dialog_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The bounds check skips binding when the list is null or shorter than position, which
        // leaves the recycled row's old content on screen.
        if (accounts != null && accounts.size() > position) {
            final CustomerAccountInfo.AccountInfo account = accounts.get(position);
            final CustomerSelectAccountViewHolder customerSelectAccountViewHolder = (CustomerSelectAccountViewHolder) holder;
            customerSelectAccountViewHolder.accountName.setText(account.getLogin());
            if (TextUtils.isEmpty(account.getPhone())) {
                customerSelectAccountViewHolder.accountPhone.setVisibility(View.GONE);
            } else {
                customerSelectAccountViewHolder.accountPhone.setText(account.getPhone());
                customerSelectAccountViewHolder.accountPhone.setVisibility(View.VISIBLE);
            }

            // Both listeners capture this bind's position, so they stay tied to that index until
            // the row is bound again.
            customerSelectAccountViewHolder.itemView.setOnClickListener(v -> onItemClicked(position, v));
            customerSelectAccountViewHolder.accountSelect.setOnClickListener(v -> onSelectClicked(position, v));

            // Remember the bound position of the currently selected account
            if (account.isSelect()) {
                // selectedPosition is also recorded here, so a flag set outside the adapter is
                // picked up when its row binds.
                customerSelectAccountViewHolder.accountSelect.setSelected(true);
                selectedPosition = position;
            } else {
                customerSelectAccountViewHolder.accountSelect.setSelected(false);
            }
        }
    }

    private void onItemClicked(int position, View view) {
        selectPosition(position);
        // The full rebind refreshes every select icon.
        notifyDataSetChanged();
    }

    /**
     * Icon taps behave exactly like row taps.
     */
    private void onSelectClicked(int position, View view) {
        selectPosition(position);
        notifyDataSetChanged();
    }

    /**
     * Clearing all flags first keeps the choice single: if flags are set at 1 and 3, tapping 2
     * leaves only 2 set and selectedPosition at 2.
     */
    private void selectPosition(int position) {
        for (CustomerAccountInfo.AccountInfo account : accounts) {
            account.setSelect(false);
        }
        accounts.get(position).setSelect(true);
        selectedPosition = position;
    }

    public CustomerAccountInfo.AccountInfo getSelectedAccount() {
        if (selectedPosition < 0) {
            return null;
        } else {
            // There is no upper bound check, so if the list has shrunk to selectedPosition or
            // below, get throws IndexOutOfBoundsException.
            return accounts.get(selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this has no null check, so accounts must be non-null once the
        // view asks for a count.
        return accounts.size();
    }

    @Override
    public long getItemId(int position) {
        // The ids are just the row positions, so an id names a slot rather than a particular
        // account.
        return position;
    }

    /**
     * Looks up the three views once per inflated row, so each bind only sets text, visibility and
     * selected state.
     */
    static class CustomerSelectAccountViewHolder extends RecyclerView.ViewHolder {

        public TextView accountName;
        public TextView accountPhone;
        public ImageView accountSelect;

        public CustomerSelectAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            accountName = itemView.findViewById(R.id.account_name);
            accountPhone = itemView.findViewById(R.id.account_phone);
            accountSelect = itemView.findViewById(R.id.account_select);
        }
    }
}
