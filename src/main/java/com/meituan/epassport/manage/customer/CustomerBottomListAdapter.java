/*
 * A RecyclerView adapter that shows one title per item and tracks a single selected row. A tap
 * records the row's position, passes that item to the click listener and then rebinds every row.
 * Rebinding highlights only the row that matches the selected position and whose item is marked
 * select; all other rows return to the default colour with the icon hidden.
 */
package com.meituan.epassport.manage.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;

import java.util.List;

public class CustomerBottomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<CustomerBottomInfo> items;
    /**
     * A value of -1 means no row is selected. Only one position is stored, so selecting a new row
     * deselects the old one on the next bind.
     */
    public int selectedPosition = -1;
    public ItemOnClickListener itemClickListener;

    public void setItemClickListener(ItemOnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CustomerBottomListAdapter(Context context, List<CustomerBottomInfo> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(context)
                .inflate(R.layout.customer_bottom_dialog_item, parent, false);
        CustomerBottomViewHolder viewHolder = new CustomerBottomViewHolder(itemView);
        // The listener is attached once per holder. Because holders are recycled, the position is
        // read at click time rather than captured here.
        viewHolder.itemView.setOnClickListener(v -> onItemClicked(viewHolder, v));
        return viewHolder;
    }

    private void onItemClicked(CustomerBottomViewHolder viewHolder, View v) {
        // NO_POSITION is returned while the holder's item is being removed or the layout is
        // pending, so such taps are ignored.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        selectedPosition = viewHolder.getAdapterPosition();
        ItemOnClickListener listener = this.itemClickListener;
        if (listener != null) {
            listener.onItemClick(items.get(selectedPosition));
        }
        // The icon is shown at once, and then the full refresh rebinds every row, which hides the
        // previous row's icon and applies the new colours.
        viewHolder.selectIcon.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list or an out-of-range position leaves the holder's old content in place.
        if (items == null || items.size() <= position) {
            return;
        }
        CustomerBottomInfo info = items.get(position);
        CustomerBottomViewHolder viewHolder = (CustomerBottomViewHolder) holder;
        viewHolder.titleText.setText(info.getTitle());
        // Example: tapping row 2 sets selectedPosition to 2, so row 2 turns blue and shows the
        // icon if its item is marked select, while every other row gets the default colour with no
        // icon.
        if (position == selectedPosition && info.isSelect()) {
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_1890FF));
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_D9000000));
            viewHolder.selectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change when items move.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemOnClickListener {
        void onItemClick(CustomerBottomInfo customerBottomInfo);
    }


    static class CustomerBottomViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView selectIcon;

        public CustomerBottomViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.customer_title_tv);
            selectIcon = (ImageView) itemView.findViewById(R.id.custom_select_iv);
        }
    }
}
