/*
 * Keeps its own list of items, copied in by setData, and answers count, item and id from it;
 * building the row views is left to the subclass's getView.
 */
package com.meituan.android.paycommon.lib.assist;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over the items of the pay screens; the subclass makes the rows. */
public abstract class PayBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * The adapter owns this list: the caller's list is copied, so later changes to it show only
     * after another setData.
     */
    private final List<T> items = new ArrayList<>();

    public PayBaseAdapter(Context context) {
        this(context, null);
    }

    public PayBaseAdapter(Context context, List<T> items) {
        this.context = context;
        setData(items);
    }

    public Context getContext() {
        return context;
    }

    /** Replaces the items and redraws the rows. */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // Also runs from the constructor, before any list view observes the adapter.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // The inner list itself, not a copy; changes made through it reach the rows only after
        // notifyDataSetChanged.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items across setData.
        return position;
    }
}
