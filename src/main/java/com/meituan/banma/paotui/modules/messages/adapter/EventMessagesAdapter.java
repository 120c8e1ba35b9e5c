/*
 * Shows event messages in a list and inserts two shared marker beans into the data: a leading
 * label placed first when the first message is under a day old, and a timeline label placed before
 * the first message over a day old. addAll maintains these markers. getViewType recognises them by
 * reference and maps them to types 2 and 3, and getViewHolder inflates a separator row for each.
 * Ordinary messages get type 1 and a click handler that forwards to the listener, so
 * setOnItemListener must be called before any message row can be clicked.
 */
package com.meituan.banma.paotui.modules.messages.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.modules.messages.bean.EventMessageBean;
import com.meituan.banma.paotui.modules.messages.ui.EventMessageViewHolder;
import com.meituan.banma.paotui.modules.messages.ui.EventMessagesFragment;
import com.meituan.banma.paotui.ui.BaseRecyclerViewAdapter;
import com.meituan.banma.paotui.ui.BaseRecyclerViewViewHolder;

import java.util.List;

public class EventMessagesAdapter extends BaseRecyclerViewAdapter<EventMessageBean> {

    /**
     * Type 1 is the plain message row, and 100 is passed through unchanged from the base class.
     */
    public static final int VIEW_TYPE_LEADING = 2;
    public static final int VIEW_TYPE_TIMELINE = 3;

    /**
     * These markers carry default field values and are only compared by reference, so one instance
     * of each can appear in the list at most once.
     */
    public EventMessageBean leadingLabel;
    public EventMessageBean timelineLabel;
    private EventMessagesFragment.OnItemListener onItemListener;

    public EventMessagesAdapter() {
        leadingLabel = new EventMessageBean();
        timelineLabel = new EventMessageBean();
    }

    @Override
    public BaseRecyclerViewViewHolder<EventMessageBean> getViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewViewHolder holder;
        // Every type from getViewType other than 100 is handled here; any other value throws.
        switch (viewType) {
            case 1:
                final EventMessageViewHolder eventMessageViewHolder = new EventMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_other_message_item, parent, false));
                eventMessageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemListener.onItemClick(eventMessageViewHolder);
                    }
                });
                return eventMessageViewHolder;
            case VIEW_TYPE_LEADING:
                // Both labels use the same separator layout and differ only in the string resource
                // set on its text view.
                View leadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waybill_message_seperator, parent, false);
                TextView leadingText = (TextView) leadingView.findViewById(R.id.message_separator_text);
                leadingText.setText(R.string.event_message_leading);
                holder = new LabelWaybillMessagesViewHolder(leadingView);
                return holder;
            case VIEW_TYPE_TIMELINE:
                View timelineView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waybill_message_seperator, parent, false);
                TextView timelineText = (TextView) timelineView.findViewById(R.id.message_separator_text);
                timelineText.setText(R.string.event_message_timeline);
                holder = new LabelWaybillMessagesViewHolder(timelineView);
                return holder;
            default:
                throw new IllegalArgumentException("unknown viewType " + viewType);
        }
    }

    @Override
    public void addAll(List<EventMessageBean> newData, boolean clear) {
        if (clear) {
            data.clear();
        }
        if (newData != null) {
            data.addAll(newData);
        }
        // createTime is in seconds, so it is multiplied by 1000L to compare it with this
        // millisecond clock. The long multiplication avoids int overflow.
        long now = SntpClock.currentTimeMillis();
        if (!data.isEmpty()) {
            // Messages from the last day get a leading label, older ones a timeline label
            if (!data.contains(leadingLabel) && now - data.get(0).createTime * 1000L < 86400000L) {
                data.add(0, leadingLabel);
            }
            if (!data.contains(timelineLabel)) {
                for (int i = 0; i < data.size(); i++) {
                    EventMessageBean bean = data.get(i);
                    // The leading label must be skipped because its createTime of 0 would always
                    // look older than a day. The loop breaks right after inserting because the
                    // insertion shifts every later index.
                    if (bean != leadingLabel && now - bean.createTime * 1000L > 86400000L) {
                        data.add(i, timelineLabel);
                        break;
                    }
                }
            }
        }

        // The whole list is redrawn, because the labels may have been inserted at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getViewType(int position) {
        // A base type of 100 is returned as is; otherwise the bean at that position decides the
        // type.
        int type = super.getViewType(position);
        if (type == 100) {
            return type;
        } else {
            EventMessageBean bean = getData().get(position);
            if (bean == leadingLabel) {
                return VIEW_TYPE_LEADING;
            }
            if (bean == timelineLabel) {
                return VIEW_TYPE_TIMELINE;
            }
            return 1;
        }
    }

    public void setOnItemListener(EventMessagesFragment.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Label rows show fixed text, so this holder adds nothing to the base holder.
     */
    private static class LabelWaybillMessagesViewHolder extends BaseRecyclerViewViewHolder<EventMessageBean> {
        private LabelWaybillMessagesViewHolder(View itemView) {
            super(itemView);
        }
    }
}
