/*
 * Backs a RecyclerView list with a mutable list of items plus an optional trailing footer row that
 * shows a text. Subclasses supply item holders through getViewHolder and may supply view types
 * through getViewType. The final getItemViewType and onCreateViewHolder route the footer slot to a
 * holder inflated from view_list_footer and every other slot to the subclass. The data list and
 * the hasFooter flag are shared state read by getItemCount, getItemViewType and onBindViewHolder,
 * so each mutator follows its change with a notify call. Each patched method first asks PatchProxy
 * whether a redirect is installed and, if so, hands the call to accessDispatch and skips its own
 * body.
 */
package com.meituan.banma.paotui.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewViewHolder<T>> {
    /**
     * View type reserved for the footer row; the methods below compare against the literal 100
     * rather than this constant, so the two must stay equal.
     */
    public static final int TYPE_FOOTER = 100;
    /**
     * Backing items; the field is public, so direct edits skip the notify calls that the mutators
     * make.
     */
    public List<T> data;
    /**
     * When true, the adapter reports one extra row at index data.size().
     */
    public boolean hasFooter;
    public String footerText;
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract BaseRecyclerViewViewHolder<T> getViewHolder(ViewGroup viewGroup, int viewType);

    public BaseRecyclerViewAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3134017)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3134017);
            return;
        }
        this.data = new ArrayList();
        this.hasFooter = false;
        // Default footer text, applied on bind; change it through setFooterText so the list
        // rebinds.
        this.footerText = "加载更多...";
    }

    @Override
    public final BaseRecyclerViewViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, 1830282)) {
            return (BaseRecyclerViewViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, 1830282);
        } else if (viewType == 100) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
            return new FooterViewHolder(footer);
        } else {
            return getViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewViewHolder<T> holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, 3317044)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, 3317044);
        } else if (isFooter(position) && (holder instanceof FooterViewHolder)) {
            ((FooterViewHolder) holder).setText(this.footerText);
        } else {
            // Any non-footer position is below data.size(), because getItemCount adds at most one
            // extra row, so get stays in range.
            holder.bindData(this.data.get(position));
        }
    }

    private boolean isFooter(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, 1860204)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, 1860204)).booleanValue();
        }
        // Example: with three items and the footer on, the count is 4 and only position 3 is the
        // footer.
        return this.hasFooter && position == this.data.size();
    }

    public void addAll(List<T> data, boolean renew) {
        if (PatchProxy.isSupport(new Object[]{data, Byte.valueOf(renew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1744623)) {
            PatchProxy.accessDispatch(new Object[]{data, Byte.valueOf(renew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1744623);
            return;
        }
        // renew true replaces the list, while false appends, as the one-argument overload does.
        if (renew) {
            this.data.clear();
        }
        // A null list is ignored, yet the refresh still runs, so renew with null just clears the
        // list.
        if (data != null) {
            this.data.addAll(data);
        }
        // Full refresh, because neither the appended range nor the cleared range is tracked.
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 12386564)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 12386564);
        } else {
            addAll(data, false);
        }
    }

    public void add(int position, T item) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), item}, this, changeQuickRedirect, 16502647)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), item}, this, changeQuickRedirect, 16502647);
        } else if (!this.data.contains(item)) {
            this.data.add(position, item);
            notifyItemInserted(position);
        }
    }

    public void update(T item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 1812326)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 1812326);
            return;
        }
        // The list is left unchanged, and only the first entry equal to item is rebound, so the
        // changes must already be on that object.
        int index = this.data.indexOf(item);
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, 5426679)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, 5426679)).intValue();
        }
        // Final, so subclasses cannot move the footer slot; they pick types for item rows only,
        // through getViewType.
        return (this.hasFooter && position == this.data.size()) ? 100 : getViewType(position);
    }

    public int getViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, 4441490)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, 4441490)).intValue();
        }
        // RecyclerView's default type is 0, and a subclass overriding this method chooses its own
        // types and must avoid 100.
        int type = super.getItemViewType(position);
        if (type != 100) {
            return type;
        }
        throw new IllegalArgumentException("Type is same as Footer");
    }

    public void removeAllData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13626827)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13626827);
            return;
        }
        // The size is read before clearing so that the removal range covers every former item; a
        // footer that is on shifts to position 0.
        int size = this.data.size();
        this.data.clear();
        notifyItemRangeRemoved(0, size);
    }

    public List<T> getData() {
        return this.data;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3820330)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3820330)).intValue();
        }
        // The footer adds a row even when data is empty, so an empty list with the footer on shows
        // only the footer.
        return this.data.size() + (this.hasFooter ? 1 : 0);
    }

    public boolean hasFooter() {
        return this.hasFooter;
    }

    public void enableFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15824140)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15824140);
        } else if (!this.hasFooter) {
            this.hasFooter = true;
            notifyDataSetChanged();
        }
    }

    public void unEnableFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16715994)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16715994);
            return;
        }
        // Unlike enableFooter, this refreshes even when the footer was already off.
        this.hasFooter = false;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9802763)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9802763)).booleanValue();
        }
        // Counts items only, so a shown footer does not make the adapter non-empty.
        return this.data.isEmpty();
    }

    public void setFooterText(String footerText) {
        if (PatchProxy.isSupport(new Object[]{footerText}, this, changeQuickRedirect, 10662667)) {
            PatchProxy.accessDispatch(new Object[]{footerText}, this, changeQuickRedirect, 10662667);
            return;
        }
        this.footerText = footerText;
        // The full refresh rebinds the footer holder so the new text appears.
        notifyDataSetChanged();
    }
}
