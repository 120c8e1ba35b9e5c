/*
 * Shows order push messages in a RecyclerView, with two placeholder messages kept in the data list
 * as section separators: one heads messages updated within the last 24 hours, the other sits
 * before the first message older than that. addAll inserts the placeholders, getViewType
 * recognises them by identity and gives them types 2 and 3 (real messages get 1), and
 * getViewHolder inflates either a message row or a separator row for each type. getMessagesUpTo
 * hands back the leading messages with the placeholders stripped.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.ui.BaseRecyclerViewAdapter;
import com.meituan.banma.paotui.ui.BaseRecyclerViewViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import javax.annotation.Nullable;

public class WaybillMessagesAdapter extends BaseRecyclerViewAdapter<OrderPushMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty placeholder objects that stand for separator rows; getViewType compares them by
     * reference, so they must stay the same instances for the adapter's lifetime.
     */
    public OrderPushMessage recentLabelMessage;
    public OrderPushMessage olderLabelMessage;
    /**
     * Passed to every WaybillMessagesViewHolder this adapter creates.
     */
    public Object context;

    public WaybillMessagesAdapter(Object context) {
        // When PatchProxy reports a redirect for this call, the call is dispatched to it and the
        // body below is skipped; the other methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13936984)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13936984);
            return;
        }
        this.recentLabelMessage = new OrderPushMessage();
        this.olderLabelMessage = new OrderPushMessage();
        this.context = context;
    }

    @Override
    public BaseRecyclerViewViewHolder<OrderPushMessage> getViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 15483747)) {
            return (BaseRecyclerViewViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 15483747);
        }
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waybill_message, parent, false);
                return new WaybillMessagesViewHolder(view, this.context);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waybill_message_seperator, parent, false);
                ((TextView) view.findViewById(R.id.message_separator_text)).setText("24小时内订单");
                return new LabelWaybillMessagesViewHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waybill_message_seperator, parent, false);
                ((TextView) view.findViewById(R.id.message_separator_text)).setText("更早的订单");
                return new LabelWaybillMessagesViewHolder(view);
            // Only types 1 to 3 are produced here, so any other type reaching this method throws.
            default:
                throw new IllegalArgumentException("unknown viewType " + viewType);
        }
    }

    @Override
    public void addAll(List<OrderPushMessage> messageBeanList, boolean clear) {
        if (PatchProxy.isSupport(new Object[]{messageBeanList, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1392938)) {
            PatchProxy.accessDispatch(new Object[]{messageBeanList, new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1392938);
            return;
        }
        // Without clear, new messages are appended after the existing rows, and labels already
        // present are kept.
        if (clear) {
            this.data.clear();
        }
        if (messageBeanList != null) {
            this.data.addAll(messageBeanList);
        }
        long currentTime = SntpClock.currentTimeMillis();
        if (!this.data.isEmpty()) {
            // updateTime is in seconds; 86400000 ms is 24 hours
            if (!this.data.contains(this.recentLabelMessage) && currentTime - (((long) this.data.get(0).updateTime) * 1000) < 86400000L) {
                this.data.add(0, this.recentLabelMessage);
            }
            if (!this.data.contains(this.olderLabelMessage)) {
                // Stops at the first message more than 24 hours old, skipping the recent label. A
                // gap of exactly 86,400,000 ms matches neither the recent test nor the older test.
                for (int index = 0; index < this.data.size(); index++) {
                    OrderPushMessage messageBean = this.data.get(index);
                    if (messageBean != this.recentLabelMessage && currentTime - (((long) messageBean.updateTime) * 1000) > 86400000L) {
                        this.data.add(index, this.olderLabelMessage);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public
    @Nullable
    List<OrderPushMessage> getMessagesUpTo(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 7448120)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 7448120);
        } else if (position == -1) {
            return null;
        } else {
            // Position must be below the data size, or subList throws. Removals go through the
            // subList view, so they also take the labels out of the adapter's own data. Example:
            // for data [recent label, m1, m2, m3] and position 2, the result is [m1, m2].
            List<OrderPushMessage> result = this.data.subList(0, position + 1);
            result.remove(this.recentLabelMessage);
            result.remove(this.olderLabelMessage);
            return result;
        }
    }

    @Override
    public int getViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 11250566)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 11250566)).intValue();
        }
        int viewType = super.getViewType(position);
        // Type 100 from the base adapter is returned before data is read at this position.
        if (viewType == 100) {
            return viewType;
        }
        OrderPushMessage messageBean = getData().get(position);
        if (messageBean == this.recentLabelMessage) {
            return 2;
        }
        if (messageBean == this.olderLabelMessage) {
            return 3;
        }
        return 1;
    }
}
