/*
 * Feeds a list of related orders into a RecyclerView. For each position it inflates an
 * errand_qp_item_related_order row into a RelatedOrderVH and binds the order at that index. The
 * constructor stores the caller's list by reference, so the item count and binding follow whatever
 * that list holds when RecyclerView asks.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.errand.quickpublish.R;

import java.util.List;

public class RelatedQuickOrderAdapter extends RecyclerView.Adapter<RelatedOrderVH> {

    public List<RelatedQuickOrderListActivity.IntentData> orders;

    public RelatedQuickOrderAdapter(@NonNull List<RelatedQuickOrderListActivity.IntentData> orders) {
        this.orders = orders;
    }

    @Override
    public RelatedOrderVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.errand_qp_item_related_order, parent, false);
        return new RelatedOrderVH(view);
    }

    @Override
    public void onBindViewHolder(RelatedOrderVH holder, int position) {
        holder.bindOrder(orders.get(position));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
