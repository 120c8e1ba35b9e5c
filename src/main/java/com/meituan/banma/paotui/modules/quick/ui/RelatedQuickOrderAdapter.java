/*
 * Feeds a list of IntentData items to a RecyclerView using RelatedOrderVH rows. RecyclerView's
 * onCreateViewHolder and onBindViewHolder calls are forwarded to createRelatedOrderVH and
 * bindRelatedOrderVH. Those methods inflate item_related_order and bind the item at the given
 * position, while getItemCount reports the list size.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 弹出快送订单列表窗口的相关 {@link RecyclerView.Adapter}
 */
public class RelatedQuickOrderAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The caller's list is kept as given, not copied; it must be non-null because getItemCount
     * calls size on it directly.
     */
    private List<RelatedQuickOrderListActivity.IntentData> items;

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createRelatedOrderVH is the only source of holders in this
        // adapter and it returns RelatedOrderVH.
        bindRelatedOrderVH((RelatedOrderVH) viewHolder, i);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is passed along but ignored, since there is a single row layout.
        return createRelatedOrderVH(viewGroup, i);
    }

    public RelatedQuickOrderAdapter(List<RelatedQuickOrderListActivity.IntentData> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, "792639aac0c6d7500fab6154901cabf5", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, patchRedirect, false, "792639aac0c6d7500fab6154901cabf5", new Class[]{List.class}, Void.TYPE);
        } else {
            this.items = items;
        }
    }

    public RelatedOrderVH createRelatedOrderVH(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "522dac89c5b72f91a8c1227335d72cac", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RelatedOrderVH.class)) {
            return (RelatedOrderVH) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "522dac89c5b72f91a8c1227335d72cac", new Class[]{ViewGroup.class, Integer.TYPE}, RelatedOrderVH.class);
        }
        // Inflating with parent but attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_order, parent, false);
        return new RelatedOrderVH(view);
    }

    public void bindRelatedOrderVH(RelatedOrderVH holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "5c16f92cd1f4a5b84a9b1486415cba4f", 4611686018427387904L, new Class[]{RelatedOrderVH.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "5c16f92cd1f4a5b84a9b1486415cba4f", new Class[]{RelatedOrderVH.class, Integer.TYPE}, Void.TYPE);
        } else {
            // position indexes items directly, so it must be below getItemCount; the list's get
            // throws otherwise.
            holder.bindData(this.items.get(position));
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ff4a295374dfe15d43af98e3bd2cc782", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ff4a295374dfe15d43af98e3bd2cc782", new Class[0], Integer.TYPE)).intValue();
        }
        // An empty list yields 0 rows and no bind calls.
        return this.items.size();
    }
}
