/*
 * List adapter that shows each Configuration as a row with its name and URL. The list passed to
 * the constructor is kept as a field and drives getCount and getView, while the ArrayAdapter
 * superclass is given no items. Rows are recycled. A new row is inflated and paired with a
 * ViewHolder stored in its tag, a reused row takes its holder back from that tag, and bind then
 * fills both text views.
 */
package com.meituan.banma.paotui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ConfigurationsAdapter extends ArrayAdapter<Configuration> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the reference is stored, so changes the caller makes to this list show up on the next
     * getCount and getView.
     */
    private final List<Configuration> configurations;

    public ConfigurationsAdapter(Context context, List<Configuration> configurations) {
        // Resource id 0 is passed because getView inflates its own row layout instead of relying
        // on the superclass.
        super(context, 0);
        this.configurations = configurations;
    }

    @Override
    public int getCount() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5525)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5525)).intValue();
        }
        return this.configurations.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5526)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5526);
        }
        ViewHolder holder;
        // convertView is null for a fresh row. A recycled row must carry the ViewHolder set below
        // in its tag, or the cast fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_configuration, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position indexes the same list that getCount measures, so it stays within 0 to size
        // minus one.
        holder.bind(this.configurations.get(position));
        return convertView;
    }

    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView nameView;
        TextView urlView;

        public ViewHolder(View view) {
            // Both views are looked up once per inflated row, so recycled rows skip findViewById.
            nameView = (TextView) view.findViewById(R.id.tv_name);
            urlView = (TextView) view.findViewById(R.id.tv_url);
        }

        /**
         * Overwrites both texts on every call, so a recycled row never shows the previous
         * configuration.
         */
        public void bind(Configuration configuration) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, false, 5527)) {
                PatchProxy.accessDispatchVoid(new Object[]{configuration}, this, changeQuickRedirect, false, 5527);
            } else {
                nameView.setText(configuration.name);
                urlView.setText(configuration.url);
            }
        }
    }
}
