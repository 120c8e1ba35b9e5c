/*
 * Adapts a list of ItemModel entries into rows of a popup list. Each row shows the entry's text
 * and a check image that is visible only when the entry is selected. Callers build models from
 * plain strings with buildItems and hand them to the constructor or to setItems; the list widget
 * then pulls the count, items and views through the BaseAdapter methods. The adapter keeps the
 * caller's list by reference, and most methods first ask PatchProxy whether a redirect is
 * registered on changeQuickRedirect, forwarding the call instead of running their own body when it
 * is.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Context;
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

/**
 * 下拉列表适配器
 */
public class PopupListAdapter extends BaseAdapter {
    /**
     * Static hook consulted by each guarded method of the adapter before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * May be null; getCount and getItem treat null as empty, while getView reads it directly and
     * relies on the widget asking only for positions below getCount.
     */
    private List <ItemModel> items;

    public PopupListAdapter(Context context, List <ItemModel> items) {
        // When a redirect is reported, accessDispatch receives the same arguments and neither
        // field is assigned here.
        if (PatchProxy.isSupport(new Object[]{context, items}, this, changeQuickRedirect, false, "43139e54bec2ed65b50b65f784f11241", 4611686018427387904L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, items}, this, changeQuickRedirect, false, "43139e54bec2ed65b50b65f784f11241", new Class[]{Context.class, List.class}, Void.TYPE);
        } else {
            this.context = context;
            this.items = items;
        }
    }

    public void setItems(List <ItemModel> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "7f213ff12107ff935e0cc5fa20cb0b88", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "7f213ff12107ff935e0cc5fa20cb0b88", new Class[]{List.class}, Void.TYPE);
        } else {
            // A null argument is ignored. A stored null list is replaced by the next non-null list.
            if (items == null) {
                return;
            }
            // Passing the list already held is ignored. Any other list replaces it and refreshes,
            // even at the same size.
            if (items == this.items) {
                return;
            }
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public List <ItemModel> getItems() {
        // Returns the held list itself, so edits made through it reach the adapter but trigger no
        // refresh; setItems with the same list is ignored, so the caller must call
        // notifyDataSetChanged.
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget never calls getView while the list is
        // unset.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3596e67954abb3fdca774c9d5ae526f", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3596e67954abb3fdca774c9d5ae526f", new Class[0], Integer.TYPE)).intValue() : items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Null list yields null; a position outside the list throws from List.get.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "acb62cdb30dfa4f142ef7042b96b2668", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "acb62cdb30dfa4f142ef7042b96b2668", new Class[]{Integer.TYPE}, Object.class) : items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change meaning whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "7b5fbdb19dd2d005543332c64f209794", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "7b5fbdb19dd2d005543332c64f209794", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder;
        // Inflation and view lookups run once per new row; recycled rows reuse the holder stored
        // in the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.biz_popup_list_item, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.biz_list_item_country_tv);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.biz_list_item_selected_iv);
            // The theme's background is applied only when a row is created, so recycled rows keep
            // the theme that was current at inflation.
            viewHolder.checkView.setBackgroundResource(BizThemeManager.theme.getCheckboxCheckedBackground());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ItemModel itemModel = items.get(position);
        viewHolder.textView.setText(itemModel.getText());
        // GONE also removes the image's space from the row layout, unlike INVISIBLE.
        viewHolder.checkView.setVisibility(itemModel.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static List <ItemModel> buildItems(List <String> txtList, boolean selectFirst) {
        if (PatchProxy.isSupport(new Object[]{txtList, Byte.valueOf(selectFirst ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2889800c5e93bdb711258efd0709e884", 4611686018427387904L, new Class[]{List.class, Boolean.TYPE}, List.class)) {
            return (List <ItemModel>) PatchProxy.accessDispatch(new Object[]{txtList, Byte.valueOf(selectFirst ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2889800c5e93bdb711258efd0709e884", new Class[]{List.class, Boolean.TYPE}, List.class);
        } else if (txtList == null || txtList.size() == 0) {
            // Null rather than an empty list; since setItems ignores null, passing this result
            // leaves the previous items shown.
            return null;
        } else {
            List <ItemModel> itemModels = new ArrayList <>();
            for (int i = 0; i < txtList.size(); i++) {
                ItemModel itemModel = new ItemModel();
                itemModel.setText(txtList.get(i));
                // With selectFirst false every item keeps the default false. Example: ["A", "B",
                // "C"] with true gives A selected and B, C unselected.
                if (selectFirst) {
                    itemModel.setSelected(i == 0);
                }
                itemModels.add(itemModel);
            }
            return itemModels;
        }
    }

    /**
     * One holder per inflated row, attached with setTag so getView skips findViewById on reuse.
     */
    static class ViewHolder {
        public TextView textView;
        public ImageView checkView;
    }

    public static class ItemModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean selected;

        private String text;

        public ItemModel() {
            // Only dispatches; fields keep their defaults, false and null, until the setters run.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb6d694452c085560bc5c8f1528ef44a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb6d694452c085560bc5c8f1528ef44a", new Class[0], Void.TYPE);
            }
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
}
