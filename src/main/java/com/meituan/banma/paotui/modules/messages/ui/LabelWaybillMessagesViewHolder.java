package com.meituan.banma.paotui.modules.messages.ui;

import android.view.View;

import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.ui.BaseRecyclerViewViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LabelWaybillMessagesViewHolder extends BaseRecyclerViewViewHolder<OrderPushMessage> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LabelWaybillMessagesViewHolder(View itemView) {
        super(itemView);
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, 14030561)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, 14030561);
            return;
        }

    }

}
