/*
 * Holds a private copy of the drop-down's items and renders each as a plain TextView row showing
 * getLabel(). A tapped row looks up the drop-down's current item listener, passes it the item, and
 * then always closes the drop-down.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rows of a drop-down: each item's label; tapping one hands it to the drop-down's listener and closes it. */
public class EPassportDropDownAdapter<T extends DropModelInterface> extends BaseAdapter {
    private final Context context;
    private final EPassportDropDown<T> dropDown;
    private final List<T> items = new ArrayList<>();

    public EPassportDropDownAdapter(Context context, EPassportDropDown<T> dropDown) {
        this.context = context;
        this.dropDown = dropDown;
    }

    /**
     * Copies the given items into the adapter's own list; null simply clears it. Either way the
     * list is told to redraw.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; otherwise a new one is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final T item = getItem(position);
        row.setText(item.getLabel());
        row.setTextSize(15);
        row.setTextColor(0xFF333333);
        row.setPadding(32, 28, 32, 28);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched on each tap, so a listener set after the rows were built
                // is still used.
                EPassportDropDown.OnDropDownItemClickListener listener = dropDown.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(item);
                }
                // Runs whether or not a listener exists, so a tap always closes the drop-down.
                dropDown.dismiss();
            }
        });
        return row;
    }
}
