/*
 * Shows a list of strings as text rows, one row per array entry. A caller passes the array to
 * setItems, which stores it and calls notifyDataSetChanged so the attached list asks again for
 * getCount and getView. Each row is inflated once and its TextView is kept in a ViewHolder stored
 * as the row's tag, so reused rows skip the lookup. Four of the six methods first let PatchProxy
 * take the call, and skip their own body when it does.
 */
package com.sankuai.ehwebview.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehwebview.R;

public class EnhanceActionSheetAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, not copied; null means no rows. Set it through setItems so the list
     * refreshes.
     */
    public String[] items;
    public Context context;

    public EnhanceActionSheetAdapter(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "606ff9849cd63588bbab4782c4eb75fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "606ff9849cd63588bbab4782c4eb75fd");
            return;
        }
        this.context = context;
    }

    public void setItems(String[] items) {
        Object[] objArr = {items};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3cbf81265875973fd516ee8d70f247fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3cbf81265875973fd516ee8d70f247fe");
            return;
        }
        this.items = items;
        // Without this call, a list already on screen would keep its old row count and text.
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null array gives zero rows, so the list draws nothing and getView is never asked for a
        // row.
        if (this.items == null) {
            return 0;
        }
        return this.items.length;
    }

    public Object getItem(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3501caa89dcb51c511f7c91af74f319", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3501caa89dcb51c511f7c91af74f319");
        } else if (this.items == null) {
            return null;
        } else {
            // position must be from 0 to getCount()-1. With three items, position 3 throws
            // ArrayIndexOutOfBoundsException.
            return this.items[position];
        }
    }

    public long getItemId(int position) {
        // Ids are the positions themselves, so position 2 has id 2, whatever string sits there.
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView;
        Object[] objArr = {Integer.valueOf(position), view, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a154d28146ca8e02a4a82417aea7b41", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a154d28146ca8e02a4a82417aea7b41");
        }
        ViewHolder viewHolder = null;
        // A null view means there is no recycled row. The parent supplies layout params, and
        // attachToRoot false leaves attaching the row to the list.
        if (view == null) {
            viewHolder = new ViewHolder();
            rowView = LayoutInflater.from(this.context).inflate(R.layout.eh_action_sheet_dialog_item, viewGroup, false);
            viewHolder.textView = (TextView) rowView.findViewById(R.id.action_sheet_dialog_item);
            rowView.setTag(viewHolder);
        } else {
            rowView = view;
        }
        // Only a recycled row reaches here with no holder. Its tag holds the holder made when it
        // was first inflated.
        if (viewHolder == null) {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // New and reused rows alike get their text here, so a reused row drops the text of its
        // earlier position.
        viewHolder.textView.setText(this.items[position]);
        return rowView;
    }

    public static final class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView textView;
    }
}
