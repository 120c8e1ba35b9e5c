/*
 * Backs a RecyclerView list of customer accounts in which the user picks one account at a time.
 * Each row shows the account's login and phone. Rows whose account already has a pending
 * submission are dimmed, and tapping them shows a toast instead of selecting. A tap on any other
 * row stores its position in selectedPosition, hands the account to the registered listener, and
 * redraws every row so only that row shows the check icon; clearSelection returns to no selection.
 */
package com.meituan.epassport.manage.customer.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference rather than copied, so caller edits to this list appear after a notify
     * call.
     */
    public List<CustomerAccountInfo.AccountInfo> accountList;
    public Context context;
    /**
     * NO_POSITION means nothing is selected; it never matches a bound position, so no row draws as
     * selected.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Rebinds every row so the previously selected row hides its icon.
     */
    public void clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public AccountListAdapter(Activity activity, List<CustomerAccountInfo.AccountInfo> history) {
        context = activity;
        this.accountList = history;
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one; with none set, taps
     * still select rows.
     */
    public void setItemOnClickListener(ItemOnClickListener onClickListener) {
        this.itemOnClickListener = onClickListener;
    }

    public ItemOnClickListener itemOnClickListener;

    public interface ItemOnClickListener {
        void onItemClick(CustomerAccountInfo.AccountInfo accountInfo);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_account_list_item, parent, false);
        final AccountViewHolder holder = new AccountViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured here, because holders are
                // reused for other rows; NO_POSITION arrives while layout updates are pending, and
                // the tap is then ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // An account with a pending change cannot be picked, and the earlier selection
                // stays as it was.
                if (accountList.get(position) != null && accountList.get(position).isSubmit()) {
                    ToastUtil.showToast(context, "该账号有待审核的变更申请，请勿重复提交");
                    return;
                }
                selectedPosition = position;
                if (itemOnClickListener != null) {
                    itemOnClickListener.onItemClick(accountList.get(selectedPosition));
                }
                // The icon shows at once; notifyDataSetChanged then rebinds all rows, which hides
                // the icon on the previously selected one.
                holder.selectIcon.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Skips binding a position that the list no longer holds.
        if (accountList == null || accountList.size() <= pos) {
            return;
        }
        CustomerAccountInfo.AccountInfo info = accountList.get(pos);
        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        viewHolder.titleView.setText(info.getLogin());
        viewHolder.phoneView.setText(info.getPhone());
        //设置点击item时的样式
        if (pos == selectedPosition && !info.isSubmit()) {
            viewHolder.itemLayout.setSelected(true);
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemLayout.setSelected(false);
            viewHolder.selectIcon.setVisibility(View.GONE);
        }
        // Alpha is set on every bind because holders are recycled; otherwise a dimmed color would
        // carry over to an enabled row.
        setTextAlpha(viewHolder.titleView, !info.isSubmit());
        setTextAlpha(viewHolder.phoneView, !info.isSubmit());
        setTextAlpha(viewHolder.bindPhoneTitle, !info.isSubmit());
    }

    /**
     * Keeps the current RGB and replaces only the alpha, so 0xFF333333 becomes 0x64333333 when
     * disabled and returns to 0xFF333333 when enabled.
     */
    private void setTextAlpha(TextView textView, boolean isEnable) {
        int paintColor = textView.getCurrentTextColor();
        if (isEnable) {
            textView.setTextColor(Color.argb(255, Color.red(paintColor), Color.green(paintColor), Color.blue(paintColor)));
        } else {
            textView.setTextColor(Color.argb(100, Color.red(paintColor), Color.green(paintColor), Color.blue(paintColor)));
        }
    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever items shift.
        return position;
    }

    /**
     * Looks up the row's views once at creation, so binding does not search the view tree again.
     */
    static class AccountViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemLayout;
        public TextView titleView;
        public TextView phoneView;
        public ImageView selectIcon;
        public TextView bindPhoneTitle;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.custom_item);
            titleView = itemView.findViewById(R.id.item_title);
            phoneView = itemView.findViewById(R.id.phone_number);
            selectIcon = itemView.findViewById(R.id.select_icon);
            bindPhoneTitle = itemView.findViewById(R.id.bind_phone_title);
        }

    }
}
