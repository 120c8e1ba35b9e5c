/*
 * Shows one related quick-publish order as a RecyclerView row and opens that order when the row is
 * tapped. The constructor looks up the five text views once and registers the holder as the row's
 * click listener. bindOrder then fills those views from an IntentData and keeps it in intentData,
 * which onClick later reads for the order id. bindOrder has to run before a click, since
 * intentData starts out null.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.model.QuickUrlUtils;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;

import java.util.Locale;

public class RelatedOrderVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView infoView;
    public TextView statusView;
    public TextView addressView;
    public TextView receiverView;
    public TextView createTimeView;

    /**
     * Replaced on each bindOrder call, so after the holder is recycled it matches the row
     * currently shown.
     */
    public RelatedQuickOrderListActivity.IntentData intentData;

    public RelatedOrderVH(View itemView) {
        super(itemView);
        initViews(itemView);
        itemView.setOnClickListener(this);
    }

    private void initViews(View itemView) {
        infoView = (TextView) itemView.findViewById(R.id.order_info);
        statusView = (TextView) itemView.findViewById(R.id.order_status);
        addressView = (TextView) itemView.findViewById(R.id.order_address);
        receiverView = (TextView) itemView.findViewById(R.id.order_receiver_name_and_mobile);
        createTimeView = (TextView) itemView.findViewById(R.id.order_create_time);
    }

    public void bindOrder(RelatedQuickOrderListActivity.IntentData data) {
        intentData = data;
        // Three spaces separate the contact name from the number chosen by pickNonEmptyText.
        String nameAndMobile = String.format("%s   %s",
                data.contactName, QuickCommonUtil.pickNonEmptyText(data.phone, data.privacyPhone));
        addressView.setText(data.address);
        receiverView.setText(nameAndMobile);
        statusView.setText(QuickCommonUtil.getOrderStatusText(data.status));
        // getStatusColor supplies a color resource id, which is resolved here through the row's
        // context.
        statusView.setTextColor(itemView.getContext().getResources()
                .getColor(QuickCommonUtil.getStatusColor(data.status)));

        // Info line: "<source>#<sequence> / <goods> / <weight>kg", empty parts skipped
        StringBuilder infoBuilder = new StringBuilder();

        String sourceText = QuickCommonUtil.getSourceText(data.source);
        if (!TextUtils.isEmpty(sourceText)) {
            infoBuilder.append(sourceText)
                    .append("#").append(data.sourceSeq)
                    .append(" / ");
        }

        if (!TextUtils.isEmpty(data.servicePackageName)) {
            infoBuilder.append(data.servicePackageName)
                    .append(" / ");
        }
        // The weight is always appended, truncated toward zero by the int cast, so 2.7 shows as
        // 2kg.
        infoBuilder.append(String.valueOf((int) data.goodsWeight))
                .append("kg");

        infoView.setText(infoBuilder.toString());

        // createTime is in seconds
        String ts = String.format(Locale.CHINA, "订单时间 %s",
                QuickCommonUtil.formatTimestamp(data.createTime * 1000L, "yyyy-MM-dd HH:mm"));
        createTimeView.setText(ts);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Only the clicked view's context is used; the order id comes from the last bindOrder
        // call.
        QuickUrlUtils.openUrlWithType(context, intentData.orderId, 1);
    }
}
