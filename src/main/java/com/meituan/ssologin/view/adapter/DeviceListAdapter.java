/*
 * Lists signed-in devices and, in delete mode, offers a delete button per row that reports the
 * row's position and DeviceInfo to an OnDeviceDeleteListener. The caller's list is used directly.
 * removeDevice removes from it and animates only that row, while setDeleteMode rebinds every row
 * so each button's visibility follows the mode. Each row shows a device name, falling back to
 * '未知设备', and an info line built from the login time, place and device type.
 */
package com.meituan.ssologin.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.response.DeviceListResponse;

import java.text.SimpleDateFormat;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter {

    public List<DeviceListResponse.DeviceInfo> devices;
    public OnDeviceDeleteListener deleteListener;
    /**
     * 0 hides the delete buttons and 1 shows them; bindItem treats any value other than 1 like 0.
     */
    public int deleteMode = 0;

    public DeviceListAdapter(List<DeviceListResponse.DeviceInfo> devices, OnDeviceDeleteListener deleteListener) {
        this.devices = devices;
        this.deleteListener = deleteListener;
    }

    /**
     * Only the first device with a matching id is removed, and nothing happens if none matches.
     * TextUtils.equals treats two nulls as equal, so a null id matches a device whose id is null.
     */
    public void removeDevice(String deviceId) {
        for (int i = 0; i < devices.size(); i++) {
            if (TextUtils.equals(devices.get(i).getDeviceId(), deviceId)) {
                devices.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * 设置当前设备列表状态 0 正常 1 删除
     */
    public void setDeleteMode(int deleteMode){
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public interface OnDeviceDeleteListener {
        void onDelete(int position, DeviceListResponse.DeviceInfo deviceInfo);
    }

    /**
     * Created once and shared by every row, formatting login times to minute precision with a
     * 4-digit year.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_item, parent, false));
        return holder;
    }

    public void bindItem(ViewHolder holder, final int position) {

        final DeviceListResponse.DeviceInfo info = devices.get(position);
        String deviceName = "未知设备";
        if(!TextUtils.isEmpty(info.getDeviceName())){
            deviceName = info.getDeviceName();
        }
        holder.deviceNameText.setText(deviceName);
        StringBuilder builder = new StringBuilder();
        // The info line is time, place and type joined by single spaces. With an empty place and
        // no type it becomes the time followed by ' 未知地点 ', including a trailing space.
        builder.append(dateFormat.format(info.getLoginTime()))
                .append(" ");
        // A missing place and the literal '未知' are both shown as '未知地点'.
        if(TextUtils.isEmpty(info.getLoginPlace()) || "未知".equals(info.getLoginPlace())){
            builder.append("未知地点");
        }else{
            builder.append(info.getLoginPlace());
        }
        builder.append(" ");
        if(! TextUtils.isEmpty(info.getDeviceType())){
            builder.append(info.getDeviceType());
        }

        holder.infoText.setText(builder.toString());

        // The listener is set only in delete mode. In normal mode the button is GONE, so a
        // listener left on a recycled row cannot be tapped.
        if(deleteMode == 1){
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time, so the listener gets the
                    // index the row had when it was last bound.
                    if (deleteListener != null)
                        deleteListener.onDelete(position,info);
                }
            });
        }else{
            holder.deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView deviceNameText;
        public TextView infoText;
        public TextView deleteButton;

        public ViewHolder(View view) {
            super(view);

            deviceNameText = (TextView) view.findViewById(R.id.mDeviceNameText);
            infoText = (TextView) view.findViewById(R.id.mInfoText);
            deleteButton = (TextView) view.findViewById(R.id.mDelBtn);
        }
    }

}
