/*
 * Binds one related quick-delivery order to a list row and opens that order's page when the row is
 * tapped. bindData formats the contact, status, order summary and creation time into the row's
 * text views. It also keeps the data object, which onClick later reads for the order id, so a row
 * must be bound before it can handle a tap.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.modules.quick.model.QuickUrlUtils;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

/**
 * 弹出的快送单列表对应的 {@link RecyclerView.ViewHolder}，对应视图为{@link R.layout#item_related_order}
 */
public class RelatedOrderVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Last bound order; it is replaced on each bindData call as the recycler reuses this holder.
     */
    public RelatedQuickOrderListActivity.IntentData intentData;
    public TextView orderInfoView;
    public TextView orderStatusView;
    public TextView orderAddressView;
    public TextView nameAndMobileView;
    public TextView orderCreateTimeView;

    public RelatedOrderVH(View itemView) {
        super(itemView);
        if (PatchProxy.isSupport(new Object[]{itemView}, this, patchRedirect, false, "196a6bac2d71d66ca805e1f5d1458bf4", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, patchRedirect, false, "196a6bac2d71d66ca805e1f5d1458bf4", new Class[]{View.class}, Void.TYPE);
            return;
        }
        ButterKnife.inject(this, itemView);
        // The whole row is the tap target, handled by onClick below.
        itemView.setOnClickListener(this);
    }

    public void bindData(RelatedQuickOrderListActivity.IntentData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "34218c89dce256d185ca5b6c0fb05c73", 4611686018427387904L, new Class[]{RelatedQuickOrderListActivity.IntentData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "34218c89dce256d185ca5b6c0fb05c73", new Class[]{RelatedQuickOrderListActivity.IntentData.class}, Void.TYPE);
            return;
        }
        this.intentData = data;
        // The name and the formatted phone are joined by three spaces; formatPhone receives both
        // the plain and the privacy phone.
        String nameAndMobile = String.format("%s   %s", data.contactName, CommonUtil.formatPhone(data.phone, data.privacyPhone));
        this.orderAddressView.setText(data.address);
        this.nameAndMobileView.setText(nameAndMobile);
        this.orderStatusView.setText(CommonUtil.getStatusText(data.status));
        // Status drives both the label and its color resource, which is resolved through the row's
        // context.
        this.orderStatusView.setTextColor(this.itemView.getContext().getResources().getColor(CommonUtil.getStatusColor(data.status)));
        StringBuilder orderInfo = new StringBuilder();
        String orderPre = CommonUtil.getOrderPrefix(data.source);
        // The prefix and the package are each optional, and the sequence appears only with a
        // prefix. For example, prefix P, sequence 12, package S and weight 2.7 give "P#12 / S /
        // 2kg". With neither prefix nor package, only "2kg" remains.
        if (!TextUtils.isEmpty(orderPre)) {
            orderInfo.append(orderPre);
            orderInfo.append("#").append(data.sourceSeq);
            orderInfo.append(" / ");
        }
        if (!TextUtils.isEmpty(data.servicePackageName)) {
            orderInfo.append(data.servicePackageName);
            orderInfo.append(" / ");
        }
        // Casting to int drops the fraction, so 2.7 shows as 2.
        orderInfo.append(String.valueOf((int) data.goodsWeight)).append("kg");
        this.orderInfoView.setText(orderInfo.toString());
        // createTime is scaled by 1000 to milliseconds before formatting. The long literal keeps
        // the product in long arithmetic, so large values do not overflow int.
        String create = String.format(Locale.CHINA, "订单时间 %s", CommonUtil.formatTime(data.createTime * 1000L, "yyyy-MM-dd HH:mm"));
        this.orderCreateTimeView.setText(create);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "a9294841ace4c1b1c7c528991b33c95e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "a9294841ace4c1b1c7c528991b33c95e", new Class[]{View.class}, Void.TYPE);
        } else {
            // Opens the page for the order from the last bindData call, passing 1 as the third
            // argument.
            QuickUrlUtils.openOrderPage(v.getContext(), this.intentData.orderId, 1);
        }
    }
}
