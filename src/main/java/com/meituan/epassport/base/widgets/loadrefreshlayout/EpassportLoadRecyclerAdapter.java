/*
 * Counts rows as the subclass's itemCount plus one footer row while the footer view exists and is
 * visible. The footer takes the position equal to itemCount and its own view type. Its holder
 * wraps the shared footer view, and binding is handed to the subclass only for positions below
 * itemCount. Both setters call notifyDataSetChanged so the row count is recomputed.
 */
package com.meituan.epassport.base.widgets.loadrefreshlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a list inside EpassportRecyclerRefreshLayout: the subclass binds rows from its own
 * data, of which it tells the count; the layout's load-more footer, when shown, is the last row.
 */
public abstract class EpassportLoadRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 keeps the footer type apart from the single item type 0.
     */
    static final int TYPE_FOOTER = -1;
    public int itemCount;
    public View footerView;

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With itemCount 10 and a visible footer, positions 0–9 are items and position 10 is the
        // footer.
        return position == itemCount ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A view can have only one parent, so the footer is detached from wherever it was
            // before being wrapped in a new holder.
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return new RecyclerView.ViewHolder(footerView) { };
        }
        return onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position has nothing to bind, so it is skipped.
        if (position < itemCount) {
            onBindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The footer is counted only while it is non-null and VISIBLE. For example, 10 items with
        // a hidden footer give 10 rows.
        return itemCount + (footerView != null && footerView.getVisibility() == View.VISIBLE ? 1 : 0);
    }
}
