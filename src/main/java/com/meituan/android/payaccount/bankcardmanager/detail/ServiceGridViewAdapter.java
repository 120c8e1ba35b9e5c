/*
 * Feeds a grid of card services from a list the adapter owns. addServices appends to that list and
 * clearServices empties it, and each then calls notifyDataSetChanged so the grid redraws. getView
 * reuses recycled rows through a ViewHolder stored in the view's tag and binds the service name
 * and icon.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bean.ServiceInfo;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡管理详情服务Adapter
 */

public class ServiceGridViewAdapter extends BaseAdapter {
    /**
     * Caches the two child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView title;

        public ViewHolder(ImageView icon, TextView title) {
            this.icon = icon;
            this.title = title;
        }

        public void bindService(ServiceInfo service) {
            title.setText(service.getName());
            // With a URL, the image loader shows the default icon while loading and on error.
            // Without one, the default is set directly, which also replaces any image left over
            // from a recycled row.
            if (!TextUtils.isEmpty(service.getImgUrl())) {
                MTPayConfig.getInstance().getImageLoader().load(service.getImgUrl())
                        .placeholder(R.drawable.payaccount_bankcard_detail_service_default_icon)
                        .error(R.drawable.payaccount_bankcard_detail_service_default_icon).into(icon);
            } else {
                icon.setImageResource(R.drawable.payaccount_bankcard_detail_service_default_icon);
            }
        }
    }

    public List<ServiceInfo> serviceList;
    public Context context;

    public ServiceGridViewAdapter(Context context) {
        serviceList = new ArrayList<ServiceInfo>();
        this.context = context;
    }

    /**
     * This appends rather than replaces, so call clearServices first to replace the list. A null
     * list makes ArrayList.addAll throw.
     */
    public void addServices(List<ServiceInfo> services) {
        serviceList.addAll(services);
        notifyDataSetChanged();
    }

    public void clearServices() {
        serviceList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.payaccount_bankcard_detail_service_item, viewgroup, false);
            ImageView icon = (ImageView) convertView.findViewById(R.id.service_icon);
            TextView title = (TextView) convertView.findViewById(R.id.service_title);
            holder = new ViewHolder(icon, title);
            convertView.setTag(holder);
        } else {
            // Recycled views come from this method and carry the ViewHolder set above.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindService(serviceList.get(position));
        return convertView;
    }

}
