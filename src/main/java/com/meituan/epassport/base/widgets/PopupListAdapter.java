/*
 * Backs a popup list in which each row shows an item's text and a selection icon that appears only
 * for selected items. getView inflates the row layout once per recycled view, caches its child
 * views in a ViewHolder stored as the view's tag, and rebinds the text, the left padding and the
 * icon visibility on every call. setItems and setPaddingLeft call notifyDataSetChanged so that
 * visible rows are redrawn. createItems builds text-only models from strings and can mark the one
 * equal to the current country name.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.constants.BizConstants;
import com.meituan.epassport.base.theme.BizThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter never reads T; it only travels along with each ItemModel for the caller's use.
 */
public class PopupListAdapter<T> extends BaseAdapter {

    @LayoutRes
    public int layoutRes;
    public List<ItemModel<T>> items;
    public Context context;
    /**
     * Starts at 0 and replaces only the left padding of each row's root view.
     */
    public int paddingLeft;

    public PopupListAdapter(Context context, List<ItemModel<T>> items) {
        // Any layout used here must contain the ids rootView, biz_list_item_country_tv and
        // biz_list_item_selected_iv, because getView looks them up and uses them unchecked.
        this(context, items, R.layout.epassport_popup_list_item);
    }

    public PopupListAdapter(Context context, List<ItemModel<T>> items, @LayoutRes int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public void setItems(List<ItemModel<T>> items) {
        // Replaces the list whenever the new one is non-null. A null list leaves the current one
        // in place.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public List<ItemModel<T>> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no views.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false applies its layout params while leaving
            // attachment to the list.
            view = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false);
            holder.rootView = (ViewGroup) view.findViewById(R.id.rootView);
            holder.countryTextView = (TextView) view.findViewById(R.id.biz_list_item_country_tv);
            holder.selectedImage = (ImageView) view.findViewById(R.id.biz_list_item_selected_iv);
            // The theme icon is set only when a row is first inflated, so recycled rows keep the
            // icon they were created with.
            holder.selectedImage.setBackgroundResource(BizThemeManager.INSTANCE.getSelectedIconRes());
            view.setTag(holder);
        } else {
            // A recycled row may still show another item's state, so every bound property below is
            // reset.
            holder = (ViewHolder) view.getTag();
        }

        final ItemModel<T> model = items.get(position);
        holder.countryTextView.setText(model.getText());
        holder.rootView.setPadding(paddingLeft, holder.rootView.getPaddingTop(),
                holder.rootView.getPaddingRight(), holder.rootView.getPaddingBottom());
        // GONE rather than INVISIBLE also frees the icon's space in the row.
        holder.selectedImage.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
        return view;
    }

    static class ViewHolder {
        public TextView countryTextView;
        public ImageView selectedImage;
        public ViewGroup rootView;
    }

    /**
     * Returns null, not an empty list, for null or empty input. For example, ["A","B"] with the
     * flag set and current country "B" gives two items, only the second selected.
     */
    public static List<ItemModel> createItems(List<String> itemStrings, boolean selectCurrentLocation) {
        if (itemStrings == null || itemStrings.size() == 0) {
            return null;
        } else {
            List<ItemModel> items = new ArrayList<>();
            for (int i = 0; i < itemStrings.size(); i++) {
                ItemModel item = new ItemModel();
                item.setText(itemStrings.get(i));
                // Exact, case-sensitive match against the current country name.
                if (selectCurrentLocation && BizConstants.getCurrentCountryName().equals(itemStrings.get(i))) {
                    item.setSelected(true);
                }
                items.add(item);
            }
            return items;
        }
    }

    public static class ItemModel<T> {
        public String text;

        /**
         * Neither key nor data is read by this adapter, and the no-argument constructor leaves
         * both null.
         */
        public String key;


        public boolean selected;

        public T data;

        public ItemModel() {
        }

        /**
         * @param text 用于显示的字符串
         */
        public ItemModel(String text, String key, T data) {
            this.text = text;
            this.key = key;
            this.data = data;
        }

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

    public void setPaddingLeft(int paddingLeft) {
        // Skips the redraw when the value is unchanged.
        if (this.paddingLeft != paddingLeft) {
            this.paddingLeft = paddingLeft;
            notifyDataSetChanged();
        }
    }
}
