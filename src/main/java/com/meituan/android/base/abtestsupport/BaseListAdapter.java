/*
 * A generic BaseAdapter backed by a caller-supplied List<T>. getCount treats a null list as empty,
 * getItem reads straight from the list, and an item's id is its position. Before running their
 * bodies, getCount and getItem check the static robustRedirect and return the
 * PatchProxy-dispatched result when PatchProxy.isSupport accepts the call.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect robustRedirect;
    protected Context context;

    protected List<T> items;

    BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 1893)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, robustRedirect, false, 1893);
        }
        // A null list reports zero rows, so an adapter built before its data arrives shows nothing
        // instead of throwing.
        return (null == items) ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, robustRedirect, false, 1894)) {
            return (T) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, robustRedirect, false, 1894);
        }
        // Unlike getCount there is no null or range check here, so a null list or a position
        // outside 0..size-1 throws from List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id only points to the same item while the list keeps its
        // order.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return null;
    }
}
