/*
 * List adapter that shows the shops where face payment can be used, one row per shop with its name
 * and address. Callers hand over a list through setShops. The list is kept by reference and the
 * view is refreshed. The row count comes from that list, and getView reuses recycled rows through
 * a tag-held holder.
 */
package com.sankuai.facepay.open.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.bean.FacePayShopItem;

import java.util.ArrayList;

/**
 * 可以使用扫脸支付的门店
 */

public class SupportShopListAdapter extends BaseAdapter {

    public Context context;

    public ArrayList<FacePayShopItem> shops;

    public SupportShopListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and asks the attached list to redraw with the new rows.
     */
    public void setShops(ArrayList<FacePayShopItem> shops) {
        this.shops = shops;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null or empty list yields zero rows, which keeps getView from indexing an absent list.
        return CollectionUtils.isEmpty(shops) ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the empty case is guarded; other positions index the list directly.
        return CollectionUtils.isEmpty(shops) ? null : shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches the two text views only when there is no row to recycle.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.facepayopen__shop_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.facepay_shop_name);
            viewHolder.locationView = (TextView) convertView.findViewById(R.id.facepay_shop_location);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Both fields are overwritten on every call, so a recycled row never shows the previous
        // shop's text.
        FacePayShopItem item = shops.get(position);
        viewHolder.nameView.setText(item.getShopName());
        viewHolder.locationView.setText(item.getShopAddress());

        return convertView;
    }

    public static class ViewHolder {
        public TextView nameView;
        public TextView locationView;
    }
}
