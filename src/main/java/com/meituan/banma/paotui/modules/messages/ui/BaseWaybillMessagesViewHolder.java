package com.meituan.banma.paotui.modules.messages.ui;

import android.view.View;

import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.ui.BaseRecyclerViewViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseWaybillMessagesViewHolder extends BaseRecyclerViewViewHolder<OrderPushMessage> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseWaybillMessagesViewHolder(View itemView) {
        super(itemView);
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, 2784211)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, 2784211);
            return;
        }

    }

}
