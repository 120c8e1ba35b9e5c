package com.meituan.banma.paotui.modules.messages.ui;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.messages.bean.EventMessageBean;
import com.meituan.banma.paotui.ui.BaseRecyclerViewViewHolder;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EventMessageViewHolder extends BaseRecyclerViewViewHolder<EventMessageBean> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int bottomMarginDp = UIUtil.dpToPx(7.0F);

    public TextView titleView;
    public TextView datetimeView;
    public View unreadDot;
    public EventMessageBean message;

    public EventMessageViewHolder(View itemView) {
        super(itemView);

        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, 16078033)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, 16078033);
            return;
        }

        titleView = (TextView) itemView.findViewById(R.id.event_message_title);
        datetimeView = (TextView) itemView.findViewById(R.id.event_message_datetime);
        unreadDot = itemView.findViewById(R.id.item_unread_red_dot);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            lp.bottomMargin = bottomMarginDp;
        }else {
            lp.bottomMargin = bottomMarginDp * 2;
        }
        titleView.requestLayout();
    }

    @Override
    public void bindData(EventMessageBean eventMessageBean) {
        bindMessage(eventMessageBean);
    }

    public void bindMessage(EventMessageBean message) {

        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 15229190)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 15229190);
            return;
        }

        this.message = message;

        try {
            titleView.setText(message.msgTitle);
            datetimeView.setText(CommonUtil.formatTimeWithPattern(message.createTime * 1000L, "yyyy-MM-dd HH:mm"));
            unreadDot.setVisibility(message.isRead() ? View.INVISIBLE : View.VISIBLE);
        } catch (Exception e) {
            LogUtils.errorStackTrace("EventMessageViewHolder", e);
        }
    }

    public void markRead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3104180)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3104180);
            return;
        }

        message.setRead();
        unreadDot.setVisibility(View.INVISIBLE);
    }

    public EventMessageBean getMessage() {
        return message;
    }
}
