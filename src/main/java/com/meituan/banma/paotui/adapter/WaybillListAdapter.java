/*
 * Binds waybill entries to list rows and reuses inflated rows through a view holder kept in each
 * row's tag. For each item, getView fills in the address, contact, creation time, amount and
 * expected delivery time. It bolds the part of the day sequence number that matches the current
 * filter text. It also wires the address area so that clicks reach the registered ClickListener
 * with the row's position. The filter text and the listener are set from outside and read at bind
 * time, so a change shows only when a row is bound again.
 */
package com.meituan.banma.paotui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillListAdapter extends Adapter<BillBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private String filterText;
    /**
     * May be null, in which case clicks on a row are ignored.
     */
    public ClickListener clickListener;

    public interface ClickListener {
        void onClick(int position, ViewGroup parent);
    }

    /**
     * Its fields are filled by ButterKnife.inject from the inflated row view; one holder is
     * created per inflated row and reused through the tag.
     */
    public static class ViewHolder {
        RelativeLayout addressView;
        TextView expectDeliveryTime;
        LinearLayout expectView;
        TextView waybillAddress;
        LinearLayout waybillAddressInfo;
        TextView waybillAmount;
        TextView waybillCtime;
        TextView waybillSeq;
        TextView waybillUsernameAndPhone;
        ImageView prebookIcon;
        ImageView rightArrow;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public WaybillListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // The position is boxed so the hook can receive it in an Object array; a supported hook
        // replaces the whole binding.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5615)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5615);
        }
        // A recycled row already carries its holder in the tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.view_waybill_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the item is null, the row is returned without being bound.
        BillBean bb = getItem(position);
        if (bb != null) {
            // The icon shows for booked type 1; otherwise it is hidden while keeping its space.
            holder.prebookIcon.setVisibility(bb.bookedType == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.waybillAddress.setText(bb.consigneeAddress);
            holder.waybillUsernameAndPhone.setText(bb.consigneeName + " " + bb.mobile);
            holder.waybillCtime.setText(CommonUtil.formatTime(false, bb.createTime));
            // Plain text is used when there is no filter or when the sequence number does not
            // contain it.
            if (TextUtils.isEmpty(this.filterText) || TextUtils.isEmpty(String.valueOf(bb.daySn)) || !String.valueOf(bb.daySn).contains(this.filterText)) {
                holder.waybillSeq.setText(String.valueOf(bb.daySn));
            } else {
                // 高亮运单序号中匹配的部分
                String daySn = String.valueOf(bb.daySn);
                SpannableString spannableString = new SpannableString(daySn);
                // Only the first match is bolded: daySn 31234 with filter "23" gives start 2 and
                // end 4, which bolds "23".
                int start = daySn.indexOf(this.filterText);
                int end = this.filterText.length() + start;
                // The bounds are checked again before setSpan, which throws for a range that lies
                // outside the text.
                if (start >= 0 && start <= spannableString.length() && end >= 0 && end <= spannableString.length()) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                }
                holder.waybillSeq.setText(spannableString);
            }
            // The amount is passed as a Float into the rmb_format string resource.
            holder.waybillAmount.setText(this.context.getString(R.string.rmb_format, new Object[]{Float.valueOf(bb.amount)}));
            // GONE removes the expected-time row entirely when no time is set.
            if (bb.expectDelliverTime == null) {
                holder.expectView.setVisibility(View.GONE);
            } else {
                holder.expectView.setVisibility(View.VISIBLE);
                holder.expectDeliveryTime.setText(CommonUtil.formatTime(false, bb.expectDelliverTime.longValue()));
            }
            // Listeners are attached again on every bind, so a recycled row reports its current
            // position rather than the one it was first bound to.
            holder.addressView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5617)) {
                        if (WaybillListAdapter.this.clickListener != null) {
                            WaybillListAdapter.this.clickListener.onClick(position, parent);
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 5617);
                    }
                }
            });
            final ViewHolder viewHolder2 = holder;
            holder.addressView.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean selected = true;
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 5616)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 5616)).booleanValue();
                    }
                    // The row shows as selected only while pressed; up or cancel clears it.
                    if (!(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
                        selected = false;
                    }
                    viewHolder2.addressView.setSelected(selected);
                    // Returning false leaves the event unconsumed, so the click listener set above
                    // still fires.
                    return false;
                }
            });
        }
        return convertView;
    }

    /**
     * Rows that are already visible keep their old highlighting until they are bound again.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
