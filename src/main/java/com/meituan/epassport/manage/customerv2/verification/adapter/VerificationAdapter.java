/*
 * Renders a mixed list of section titles and selectable verification modes in a RecyclerView.
 * getItemViewType maps each item's own type to one of two view types. onCreateViewHolder inflates
 * the title or content layout for that type, and onBindViewHolder fills the matching holder from
 * the same list entry. When a listener has been set, tapping a row passes that row's
 * VerificationAdapterInfo back to it.
 */
package com.meituan.epassport.manage.customerv2.verification.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customerv2.model.VerificationAdapterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class VerificationAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The caller's list is stored as is; count, type and bind all read it on demand, so changes to
     * it must be followed by the usual RecyclerView notify calls.
     */
    private ArrayList<VerificationAdapterInfo> items;
    private OnItemClickListener listener;
    /**
     * View-type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    public static int TITLE_TYPE = 1;
    public static int CONTENT_TYPE = 2;

    public VerificationAdapter(ArrayList items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, 8037608)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, 8037608);
            return;
        }
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 16379527)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 16379527);
        }
        // Only TITLE_TYPE gets the title layout; any other view type, CONTENT_TYPE included, falls
        // through to the content layout.
        if (viewType == TITLE_TYPE) {
            return new TitleHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customer_find_account_verification_title_item, parent, false));
        } else {
            return new FindCategoryHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customer_find_account_verification_context_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, 15596279)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, 15596279);
            return;
        }

        // The holder class decides which fields are set: titles show only the mode name, while
        // content rows show the mode name plus its hint.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).titleText.setText(items.get(position).getFindCategoryModeName());
        } else {
            ((FindCategoryHolder) holder).modeText.setText(items.get(position).getFindCategoryModeName());
            ((FindCategoryHolder) holder).describeText.setText(items.get(position).getFindCategoryHint());
        }
        // The listener is read at bind time, so it has to be set before rows bind; rows bound
        // while it is null get no click handler from this call.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up by the bind-time position when clicked, so the tap reports
                    // whatever entry sits at that index in the list at that moment.
                    listener.onItemClick(items.get(position));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 2585099)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 2585099);
        }
        // An item whose own type equals 1 is a title; every other value, for example 0 or 3, is
        // treated as content.
        return items.get(position).getItemType() == TITLE_TYPE ? TITLE_TYPE : CONTENT_TYPE;
    }


    @Override
    public int getItemCount() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4271319)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4271319);
        }
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(VerificationAdapterInfo info);
    }

    /**
     * Holds the mode name and description views of a content row, looked up once when the row is
     * inflated.
     */
    public class FindCategoryHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FindCategoryHolder(@NonNull View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, 8605452)) {
                PatchProxy.accessDispatch(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, 8605452);
                return;
            }
            modeText = (TextView) itemView.findViewById(R.id.verification_mode_tv);
            describeText = (TextView) itemView.findViewById(R.id.describe_tv);
        }

        TextView modeText;
        TextView describeText;

    }

    /**
     * Holds the single text view of a section title row.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, 13012876)) {
                PatchProxy.accessDispatch(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, 13012876);
                return;
            }
            titleText = (TextView) itemView.findViewById(R.id.title_item_tv);
        }

        TextView titleText;

    }
}
