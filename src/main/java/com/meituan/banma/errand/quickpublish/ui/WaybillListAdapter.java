/*
 * Binds each BillBean in the base Adapter's list to a reusable row view. getView inflates a row or
 * recycles one, keeps the row's child views in a ViewHolder stored as the view's tag, and fills
 * them from the bill at that position. Two other pieces of state change how a row looks:
 * searchKeyword bolds the matching part of the day sequence number, and relatedOrders, a map from
 * bill id to orders already placed, adds a status line. A tap on the address area is passed to the
 * ClickListener with the row position, and clear() empties the bills and the related orders
 * together.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.errand.common.adapter.Adapter;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.bean.OrderDetail;
import com.meituan.banma.errand.quickpublish.model.QuickSettingsModel;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

/**
 * Takes its items from the Adapter base class through getItem. The Context given to the
 * constructor is used for inflating rows and for looking up string resources.
 */
public class WaybillListAdapter extends Adapter<BillBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setClickListener is called. The address click handler checks for null on
     * every tap, so taps before a listener is set are ignored.
     */
    public ClickListener clickListener;
    public Context context;
    /**
     * Keyed by BillBean.billId. It is created empty in the constructor, merged into by
     * addRelatedOrders and emptied by clear. Only the first order of each list is shown.
     */
    public HashMap<String, List<OrderDetail>> relatedOrders;
    /**
     * Passed to QuickCommonUtil.pickTextWithPreference to choose between a bill's mobile and
     * privacyPhone. It is read from QuickSettingsModel only when source is 3 and stays false for
     * any other source.
     */
    public boolean remembered;
    /**
     * May be null or empty, and in that case no part of the sequence number is bolded.
     */
    public String searchKeyword;
    public int source;

    /**
     * Receives the row position and the parent view that getView was given when the row's address
     * area is tapped.
     */
    public interface ClickListener {
        void onDetailClick(int position, ViewGroup parent);
    }

    /**
     * Holds the child views of one inflated row, so findViewById runs once per row instead of on
     * every bind.
     */
    public static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView addressText;
        public RelativeLayout addressView;
        public TextView amountText;
        public LinearLayout expectView;
        public TextView contactText;
        public TextView createTimeText;
        public TextView expectDeliveryTimeText;
        public LinearLayout addressInfoLayout;
        public TextView relatedOrderStatus;
        public ImageView rightArrowIcon;
        public TextView seqText;
        public ImageView prebookIcon;

        /**
         * Each view is looked up by id inside the row layout, and an id that the layout lacks
         * leaves that field null.
         */
        public ViewHolder(View itemView) {
            Object[] objArr = new Object[]{itemView};
            ChangeQuickRedirect changeQuickRedirect = ViewHolder.changeQuickRedirect;
            // When PatchProxy reports support for this call, the call goes to accessDispatch and
            // no views are looked up. Every method with this guard follows the same pattern.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "35060f0686587d94c62614588261aca3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "35060f0686587d94c62614588261aca3");
                return;
            }
            this.seqText = (TextView) itemView.findViewById(R.id.waybill_seq);
            this.addressText = (TextView) itemView.findViewById(R.id.waybill_address);
            this.contactText = (TextView) itemView.findViewById(R.id.waybill_username_and_phone);
            this.amountText = (TextView) itemView.findViewById(R.id.waybill_amount);
            this.createTimeText = (TextView) itemView.findViewById(R.id.waybill_ctime);
            this.addressInfoLayout = (LinearLayout) itemView.findViewById(R.id.waybill_address_info);
            this.rightArrowIcon = (ImageView) itemView.findViewById(R.id.right_arrow);
            this.prebookIcon = (ImageView) itemView.findViewById(R.id.prebook_icon);
            this.expectDeliveryTimeText = (TextView) itemView.findViewById(R.id.expect_delivery_time);
            this.expectView = (LinearLayout) itemView.findViewById(R.id.expect_view);
            this.addressView = (RelativeLayout) itemView.findViewById(R.id.address_view);
            this.relatedOrderStatus = (TextView) itemView.findViewById(R.id.related_order_status);
        }
    }

    /**
     * The anonymous click handler reads the listener through this accessor at tap time, so a
     * listener set after a row was bound is still used.
     */
    public static ClickListener getClickListener(WaybillListAdapter waybillListAdapter) {
        return waybillListAdapter.clickListener;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View item;
        Object[] objArr = new Object[]{Integer.valueOf(position), convertView, parent};
        ChangeQuickRedirect changeQuickRedirect = WaybillListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "badb154878ee0c13f4ee1c7621c1a6c3", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "badb154878ee0c13f4ee1c7621c1a6c3");
        }
        ViewHolder holder;
        // A null convertView means there is no row to reuse. The new row is inflated without being
        // attached to parent, and its holder is stored as the tag. A recycled row must carry that
        // tag, because the cast below depends on it.
        if (convertView == null) {
            item = LayoutInflater.from(this.context).inflate(R.layout.errand_qp_view_waybill_item, parent, false);
            holder = new ViewHolder(item);
            item.setTag(holder);
        } else {
            item = convertView;
            holder = (ViewHolder) item.getTag();
        }
        BillBean data = getItem(position);
        // A null item returns the row unchanged, so a recycled row keeps the text of the bill it
        // showed before.
        if (data == null) {
            return item;
        }
        int visibility;
        ImageView imageView = holder.prebookIcon;
        // A hidden icon keeps its space, so the row layout does not shift.
        if (data.bookedType == 1) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        imageView.setVisibility(visibility);
        holder.addressText.setText(data.consigneeAddress);
        // The contact line is the consignee name, a space, and then the phone text chosen with the
        // remembered flag.
        holder.contactText.setText(data.consigneeName + " " + QuickCommonUtil.pickTextWithPreference(data.mobile, data.privacyPhone, this.remembered));
        holder.createTimeText.setText(QuickCommonUtil.formatTimestampAsMonthDay(data.createTime));
        // The number is shown as plain text unless a non-empty keyword occurs in it. For example,
        // daySn 1203 with keyword "20" gives start 1 and end 3, so "20" is drawn in bold.
        if (TextUtils.isEmpty(this.searchKeyword) || TextUtils.isEmpty(String.valueOf(data.daySn)) || !String.valueOf(data.daySn).contains(this.searchKeyword)) {
            holder.seqText.setText(String.valueOf(data.daySn));
        } else {
            String seq = String.valueOf(data.daySn);
            SpannableString spannableString = new SpannableString(seq);
            int start = seq.indexOf(this.searchKeyword);
            int end = start + this.searchKeyword.length();
            // The contains check has already matched, so the range normally fits. This bounds
            // check still keeps setSpan from ever receiving a span outside the text.
            if (start >= 0 && start <= spannableString.length() && end >= 0 && end <= spannableString.length()) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
            }
            holder.seqText.setText(spannableString);
        }
        // The amount is passed as a Float to the errand_qp_rmb_format string resource.
        holder.amountText.setText(this.context.getString(R.string.errand_qp_rmb_format, new Object[]{Float.valueOf(data.amount)}));
        // The whole expected-time block collapses when there is no time.
        if (data.expectDelliverTime == null) {
            holder.expectView.setVisibility(View.GONE);
        } else {
            holder.expectView.setVisibility(View.VISIBLE);
            holder.expectDeliveryTimeText.setText(QuickCommonUtil.formatTimestampAsMonthDay(data.expectDelliverTime.longValue()));
        }
        // Each bind sets a new listener that replaces the one from the row's earlier bill, so a
        // tap reports the position the row shows now.
        holder.addressView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = new Object[]{v};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "eea2f8b421f75c9b845f653da03cc1c8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "eea2f8b421f75c9b845f653da03cc1c8");
                } else if (WaybillListAdapter.getClickListener(WaybillListAdapter.this) != null) {
                    WaybillListAdapter.getClickListener(WaybillListAdapter.this).onDetailClick(position, parent);
                }
            }
        });
        final ViewHolder finalHolder = holder;
        holder.addressView.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean selected = true;
                Object[] objArr = new Object[]{v, event};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "cca3d73b33edb1145ff22a08a3f4542c", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "cca3d73b33edb1145ff22a08a3f4542c")).booleanValue();
                }
                RelativeLayout relativeLayout = finalHolder.addressView;
                // The address area shows as selected only while pressed.
                if (!(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
                    selected = false;
                }
                relativeLayout.setSelected(selected);
                // Returning false leaves the event unconsumed, so the view still handles it and
                // the click listener above still fires.
                return false;
            }
        });
        // A missing entry or an empty list hides the status line. Otherwise the line shows a fixed
        // label followed by the status string of the first order.
        List<OrderDetail> orders = (List) this.relatedOrders.get(data.billId);
        if (orders == null || orders.size() <= 0) {
            holder.relatedOrderStatus.setVisibility(View.GONE);
        } else {
            holder.relatedOrderStatus.setText(String.format("跑腿已下单：%s", new Object[]{orders.get(0).getOrderStatusString()}));
            holder.relatedOrderStatus.setVisibility(View.VISIBLE);
        }
        return item;
    }

    /**
     * relatedOrders is created here, before any row can be bound, because getView reads it without
     * a null check.
     */
    public WaybillListAdapter(Context context, int source) {
        Object[] objArr = new Object[]{context, Integer.valueOf(source)};
        ChangeQuickRedirect changeQuickRedirect = WaybillListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "072295a2a6d7800166b73c53bc789e23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "072295a2a6d7800166b73c53bc789e23");
            return;
        }
        this.relatedOrders = new HashMap();
        this.context = context;
        this.source = source;
        this.remembered = false;
        // Only source 3 reads the saved preference. Every other source keeps remembered false.
        if (source == 3) {
            this.remembered = QuickSettingsModel.getInstance().isRemembered();
        }
    }

    @Override
    public void clear() {
        ChangeQuickRedirect changeQuickRedirect = WaybillListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d4aa66c584e2841d121a530376e0a87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d4aa66c584e2841d121a530376e0a87");
            return;
        }
        // The base list and the related orders are cleared together, so an old status does not
        // appear when a new list reuses a bill id.
        super.clear();
        this.relatedOrders.clear();
    }

    public void addRelatedOrders(@NonNull HashMap<String, List<OrderDetail>> relatedOrders) {
        Object[] objArr = new Object[]{relatedOrders};
        ChangeQuickRedirect changeQuickRedirect = WaybillListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11aa43404c2091bd639151ca4eb5109a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11aa43404c2091bd639151ca4eb5109a");
            return;
        }
        // putAll merges the maps: new bill ids are added and the list for an existing id is
        // replaced. notifyDataSetChanged then rebinds the visible rows so they show the change.
        this.relatedOrders.putAll(relatedOrders);
        notifyDataSetChanged();
    }

    public void setSearchKeyword(@Nullable String keyword) {
        // The list is not refreshed here. Rows use the new keyword the next time getView binds
        // them.
        this.searchKeyword = keyword;
    }

    /**
     * The listener is read through getClickListener when a tap happens, so it can be set or
     * replaced at any time.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
