/*
 * Turns a list of ItemModel entries into rows for a list widget, each row showing the entry's text
 * and a check image that is visible only while the entry is marked selected. Rows are inflated
 * from a layout resource chosen at construction and reused through a ViewHolder kept in each row's
 * tag. createItems builds the models from plain strings and can mark the first one as selected.
 * setItems swaps in a new list and refreshes the attached views. Methods guarded by
 * PatchProxy.isSupport hand the call to PatchProxy.accessDispatch when that check is true, and
 * otherwise run their own body.
 */
package com.meituan.epassport.widgets.popupListWindow;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdapter extends BaseAdapter {
    /**
     * Shared by the isSupport checks in the methods of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    /**
     * The list that backs the rows. getCount and getItem treat a null list as empty.
     */
    public List<ItemModel> items;

    @LayoutRes
    public int layoutRes;

    public PopupListAdapter(Context context, List<ItemModel> items) {
        // Delegates with the default row layout biz_popup_list_item, so the fields are already set
        // before the isSupport check below runs.
        this(context, items, R.layout.biz_popup_list_item);
        Object[] objArr = {context, items};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c9117fded9006e5d18e95f1c193a52f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c9117fded9006e5d18e95f1c193a52f");
        }
    }

    public PopupListAdapter(Context context, List<ItemModel> items, @LayoutRes int layoutRes) {
        Object[] objArr = {context, items, new Integer(layoutRes)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6bc7c9472da2712652d3e1aef09d026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6bc7c9472da2712652d3e1aef09d026");
            return;
        }
        // The list reference is stored, not copied. Models that callers change in place, as
        // PopupListWindowManager does with the selected flag, show up on the next refresh.
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    /**
     * 设置items
     */
    public void setItems(List<ItemModel> items) {
        Object[] objArr = {items};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9664c3bd51fb01d5392e80d10d3a701b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9664c3bd51fb01d5392e80d10d3a701b");
            return;
        }
        // The list is replaced whenever the new one is non-null. A null list leaves the current
        // items and the view unchanged.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public List<ItemModel> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the list size, or 0 rows when the list is null.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd470c889947c91b3ed0e5e1561dcc8e", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd470c889947c91b3ed0e5e1561dcc8e")).intValue() : items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the model at position, or null when the list is null. An index outside the list
        // makes List.get throw.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b330109d15f9c0c6565ede8f70d9ae9", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b330109d15f9c0c6565ede8f70d9ae9") : items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow positions rather than models after
        // setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] objArr = new Object[3];
        objArr[0] = new Integer(position);
        objArr[1] = convertView;
        objArr[2] = parent;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "779813b13119c01e9e6f0d2e066d56e1", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "779813b13119c01e9e6f0d2e066d56e1");
        }
        ViewHolder holder;
        // Builds a new row. attachToRoot is false so that the parent supplies the layout params
        // while the list attaches the row itself.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.biz_list_item_country_tv);
            holder.checkView = (ImageView) convertView.findViewById(R.id.biz_list_item_selected_iv);
            // The themed background is applied only when the row is inflated, and recycled rows
            // keep it.
            holder.checkView.setBackgroundResource(BizThemeManager.theme.getListItemBackground());
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so its child views are not looked up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        ItemModel item = items.get(position);
        // Text and visibility are set on every call because a recycled row still shows the values
        // of the item it displayed before.
        holder.titleView.setText(item.getText());
        // GONE also frees the check image's space in the row, unlike INVISIBLE.
        holder.checkView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Caches the two child views of one row, and is stored as the row's tag.
     */
    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView checkView;
        public TextView titleView;

        public ViewHolder() {
        }
    }

    /**
     * 将字符串数组装换成ItemModel数组
     *
     * @param select 是否选中第一个
     */
    public static List<ItemModel> createItems(List<String> items, boolean select) {
        Object[] objArr = {items, new Byte(select ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a391e6ca3fdf036213ad850f827663f3", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a391e6ca3fdf036213ad850f827663f3");
        } else if (items == null || items.size() == 0) {
            return null;
        } else {
            List<ItemModel> models = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                ItemModel itemModel = new ItemModel();
                itemModel.setText(items.get(i));
                // With select false, every model keeps the default selected value of false. For
                // example, ["A","B","C"] with select true gives A selected and B and C not
                // selected.
                if (select) {
                    itemModel.setSelected(i == 0);
                }
                models.add(itemModel);
            }
            return models;
        }
    }

    /**
     * Mutable holder for one row. getView reads selected to show or hide the check image, and the
     * window manager changes the flag in place when a row is clicked.
     */
    public static class ItemModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String text;
        public boolean selected;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
