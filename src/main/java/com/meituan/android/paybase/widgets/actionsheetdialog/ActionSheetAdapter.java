/*
 * Shows a list of ActionItem names in an Android list widget, one TextView row per item. The
 * caller builds the adapter with a Context, then calls setItems, which stores the list and
 * notifies observers so the list redraws. getCount and getItem treat a null list as empty, and
 * getView reuses recycled rows through a ViewHolder kept in each row's tag. Every method except
 * getItemId first asks PatchProxy whether a replacement is registered and, if so, returns that
 * result instead of running its own body.
 */
package com.meituan.android.paybase.widgets.actionsheetdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ActionSheetAdapter extends BaseAdapter {

    /**
     * Shared by all instances and passed to PatchProxy.isSupport at the start of each redirectable
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setItems is called, and the adapter keeps the caller's list itself rather than a
     * copy of it.
     */
    public List<ActionItem> items;
    public Context context;

    public ActionSheetAdapter(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetAdapter.changeQuickRedirect;
        // When a redirect is supported, the dispatched call replaces the body, so context is not
        // assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "363a6868e8a07dfa67bd27a2f452ca04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "363a6868e8a07dfa67bd27a2f452ca04");
            return;
        }
        this.context = context;
    }

    public void setItems(List<ActionItem> items) {
        Object[] objArr = {items};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e72225509ee52459057b9adc31cc2d98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e72225509ee52459057b9adc31cc2d98");
            return;
        }
        this.items = items;
        // Without this call, an attached list view keeps showing the old count and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7d9979b4f8d17b738e62613d21504e7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7d9979b4f8d17b738e62613d21504e7")).intValue();
        }
        // A null list before setItems gives zero rows, so the list never asks getView for a
        // position.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        Object[] objArr = {position};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3bd0d6b0c5c73da81b012bfbe62289e8", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3bd0d6b0c5c73da81b012bfbe62289e8");
        }
        // Only the null list is handled here; an out-of-range position still throws from List.get.
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so the third row gets id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] objArr = {position, convertView, parent};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "05867a320941a16910e6067a3d136aba", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05867a320941a16910e6067a3d136aba");
        }

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated. Passing
        // false leaves attaching the row to the parent list.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paybase__action_sheet_dialog_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.action_sheet_dialog_item);
            convertView.setTag(viewHolder);
        } else {
            // Rows created by this adapter carry the ViewHolder set above, so the cast holds for
            // them.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this has no null check. It relies on getCount returning 0 while items is
        // null, so it runs only after setItems.
        ActionItem action = items.get(position);
        viewHolder.itemText.setText(action.getName());

        return convertView;
    }


    /**
     * Caches the row's TextView so that recycled rows skip findViewById.
     */
    public static final class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView itemText;
    }
}
