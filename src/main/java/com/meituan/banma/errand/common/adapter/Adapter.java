/*
 * Backs a list-based Android BaseAdapter with one List<T> that subclasses fill and render. The
 * constructors seed items. getCount, getItem and isEmpty read it. addItems and clear change it and
 * then call notifyDataSetChanged so attached views refresh. Every method except getItemId and
 * getItems first asks PatchProxy.isSupport whether a redirect applies; if it does, accessDispatch
 * runs instead and its result, if any, is returned in place of the body.
 */
package com.meituan.banma.errand.common.adapter;

import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Adapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<T> items;

    public Adapter() {
        // Delegates with null, so items starts as a new empty ArrayList; this constructor's own
        // patch check runs only after that delegation.
        this(null);
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3470afbe361fd5337d43247129508312", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3470afbe361fd5337d43247129508312");
        }
    }

    public Adapter(List<T> list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "258f627fe68b6bba2b8ac8994c712a7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "258f627fe68b6bba2b8ac8994c712a7b");
        } else if (list == null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
        } else if (this.items == null) {
            // The caller's list is kept by reference, not copied, so its later edits show in the
            // adapter without any notify.
            this.items = list;
        } else {
            this.items.addAll(list);
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9dfa8d61c0e510a1c53b41d2de67b5f8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "9dfa8d61c0e510a1c53b41d2de67b5f8")).intValue();
        }
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public T getItem(int position) {
        Object[] args = {new Integer(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3737f12406178b68a344b6936a67fe3b", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, false, "3737f12406178b68a344b6936a67fe3b");
        }
        // Throws IndexOutOfBoundsException for position outside 0 to getCount() - 1.
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    public void addItems(Collection<? extends T> collection) {
        Object[] args = {collection};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1711a9fa5561ecf5f0a413e7cf6316cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1711a9fa5561ecf5f0a413e7cf6316cc");
        } else if (collection == null) {
        } else {
            // Reached only for a non-null collection; a null one is ignored without a notify.
            // Items go at the end, e.g. 3 existing items plus 2 new ones puts the new ones at
            // positions 3 and 4.
            this.items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "265f6807e9295193d1610b18fcbb95a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "265f6807e9295193d1610b18fcbb95a4");
            return;
        }
        // Empties the same list object, so a list passed to the constructor or taken from getItems
        // is emptied too.
        this.items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // Returns the live list; edits made through it send no notifyDataSetChanged, so views
        // refresh only when that is called.
        return this.items;
    }

    @Override // android.widget.Adapter
    public boolean isEmpty() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Counts a null items as empty, as well as a list of size zero.
        return PatchProxy.isSupport(args, this, redirect, false, "aeb7fbcf327817b7aed9c4f02525f1d0", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "aeb7fbcf327817b7aed9c4f02525f1d0")).booleanValue() : this.items == null || this.items.isEmpty();
    }
}
