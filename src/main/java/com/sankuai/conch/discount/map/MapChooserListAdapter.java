/*
 * Feeds the map-app chooser dialog: each row shows the label and icon of one ResolveInfo from the
 * given list, loaded through the package manager. The list is stored by reference, and a row's
 * position is its list index, so the dialog's click position points to the same entry. Rows reuse
 * convertView and keep a MapHolder tag so findViewById is not repeated.
 */
package com.sankuai.conch.discount.map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;

import java.util.List;

public class MapChooserListAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ResolveInfo> resolveInfos;
    private LayoutInflater inflater;
    private PackageManager packageManager;

    /**
     * The inflater and package manager are taken from the context once and reused for every row.
     */
    public MapChooserListAdapter(Context context, List<ResolveInfo> resolveInfos) {
        if (!PatchProxy.isSupport(new Object[]{context, resolveInfos}, this, changeQuickRedirect, false, "f2d4e0a374c8631f3cd3dc1a43fcc9dc", 4611686018427387904L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            this.resolveInfos = resolveInfos;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            packageManager = context.getPackageManager();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, resolveInfos}, this, changeQuickRedirect, false, "f2d4e0a374c8631f3cd3dc1a43fcc9dc", new Class[]{Context.class, List.class}, Void.TYPE);
    }

    @Override
    public int getCount() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "712bd7291f2925d213712e81709b32ec", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            // Reports zero rows when CollectionUtils.isEmpty says the list is empty, and otherwise
            // the list size.
            return CollectionUtils.isEmpty(resolveInfos) ? 0 : resolveInfos.size();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "712bd7291f2925d213712e81709b32ec", new Class[0], Integer.TYPE)).intValue();
    }

    @Override
    public Object getItem(int position) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "cf691fc9b858639e16d59ca24f6fe5d2", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
            return resolveInfos.get(position);
        }
        return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "cf691fc9b858639e16d59ca24f6fe5d2", new Class[]{Integer.TYPE}, Object.class);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the dialog's click handling uses the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "54e1300241d923b535feb6280b8875f1", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            ResolveInfo info = (ResolveInfo) getItem(position);
            MapHolder holder;
            // A new row is inflated with the parent only for layout parameters, not attached. Its
            // holder is stored as the tag so a recycled row can skip the view lookups.
            if (null == convertView) {
                holder = new MapHolder();
                convertView = inflater.inflate(R.layout.conch_map_chooser_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.conch_map_chooser_item_icon);
                holder.label = (TextView) convertView.findViewById(R.id.conch_map_chooser_item_label);
                convertView.setTag(holder);
            } else {
                holder = (MapHolder) convertView.getTag();
            }

            // Label and icon are loaded on every bind, recycled rows included, so a reused row
            // never keeps a previous app's data.
            final String label = info.loadLabel(packageManager).toString();
            final Drawable icon = info.loadIcon(packageManager);

            holder.label.setText(label);
            holder.icon.setImageDrawable(icon);

            return convertView;
        }
        return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "54e1300241d923b535feb6280b8875f1", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
    }

    /**
     * Holds the icon and label views of one row.
     */
    static class MapHolder {
        public ImageView icon;
        public TextView label;

        public MapHolder() {}
    }
}
