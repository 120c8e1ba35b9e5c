/*
 * Keeps a list of items of type T behind Android's BaseAdapter, so subclasses only need to supply
 * getView. Count, item lookup and emptiness all read the items list. addAll and clear change the
 * list and then call notifyDataSetChanged so an attached list view redraws. Each patchable method
 * first asks PatchProxy whether a replacement is registered for its numeric id. If so, the call
 * goes to accessDispatch and the local body is skipped.
 */
package com.meituan.banma.paotui.adapter;

import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Adapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing list read by every method; getItems returns this same list, not a copy.
     */
    public List<T> items;

    public Adapter() {
        // Delegating with null leaves items as a new empty ArrayList, and the patch check below
        // runs only after that.
        this(null);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10317018)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10317018);
        }
    }

    public Adapter(List<T> items) {
        Object[] objArr = {items};
        ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9031200)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9031200);
        } else if (items == null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
        } else if (this.items == null) {
            // The caller's list is kept by reference, so later changes made through that reference
            // show up in the adapter.
            this.items = items;
        } else {
            this.items.addAll(items);
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6104454)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6104454)).intValue();
        }
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public T getItem(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12287662)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12287662);
        }
        // Positions outside 0 to size minus 1 make List.get throw IndexOutOfBoundsException.
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    public void addAll(Collection<? extends T> collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6601177)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6601177);
        } else if (collection != null) {
            this.items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3526155)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3526155);
            return;
        }
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Changes made through the returned list do not call notifyDataSetChanged; callers must call
     * it themselves.
     */
    public List<T> getItems() {
        return this.items;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public boolean isEmpty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7259788)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7259788)).booleanValue();
        }
        // Also reports empty when the public items field has been set to null.
        if (this.items == null || this.items.isEmpty()) {
            return true;
        }
        return false;
    }
}
