/*
 * Turns a list of BillBean waybills into list rows and shows, on each row, the status of the first
 * related order from a map keyed by bill id. getView inflates view_waybill_item only when no
 * recycled row is given, keeps a ViewHolder in the row's tag and fills it from getItem(position).
 * The keyword from setSearchKeyword is drawn bold where it first appears in the day sequence
 * number. addRelatedOrders merges into the shared map and asks for a redraw, clear empties both
 * the items and the map, and taps on a row's address area go to the listener from
 * setClickListener.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.content.Context;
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

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.adapter.Adapter;
import com.meituan.banma.paotui.bean.OrderDetail;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public class WaybillListAdapter extends Adapter<BillBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null or empty turns off bold highlighting; set only through setSearchKeyword.
     */
    private String searchKeyword;
    private ClickListener clickListener;
    private Context context;
    /**
     * Keyed by BillBean.billId and read once per bound row, showing only the first list entry;
     * putAll in addRelatedOrders lets a later list replace an earlier one for the same key, and
     * only clear removes entries.
     */
    private HashMap<String, List<OrderDetail>> relatedOrdersMap;
    /**
     * Chosen once in the constructor and passed to CommonUtil.getDisplayPhone for every row, so
     * changing the preference later does not affect an existing adapter.
     */
    private boolean privacyEnabled;
    private int listType;

    /**
     * Cached in each row view's tag so a recycled row skips the id lookups; its fields are filled
     * by the generated injector that ButterKnife.inject calls.
     */
    public static class ViewHolder {
        public RelativeLayout addressViewLayout;
        public TextView expectDeliveryTimeView;
        public LinearLayout expectViewLayout;
        public ImageView preBookIconView;
        public ImageView rightArrowView;
        public TextView waybillAddressView;
        public LinearLayout waybillAddressInfoLayout;
        public TextView waybillAmountView;
        public TextView waybillCtimeView;
        public TextView waybillSeqView;
        public TextView waybillUsernameAndPhoneView;
        public TextView relatedOrderStatusView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public WaybillListAdapter(Context context, int listType) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(listType)}, this, changeQuickRedirect, false, "04389dca3ddda4774bfae1142eb85cdc", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(listType)}, this, changeQuickRedirect, false, "04389dca3ddda4774bfae1142eb85cdc", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The map is created before anything else because getView, clear and addRelatedOrders all
        // use it without a null check.
        this.relatedOrdersMap = new HashMap<>();
        this.context = context;
        this.listType = listType;
        // Every list type other than 1 or 3 keeps privacy off.
        this.privacyEnabled = false;
        // The privacy setting for the phone number depends on the list type
        if (listType == 3) {
            this.privacyEnabled = AppPrefs.isPrivacyEnabledForTypeThree();
        } else if (listType == 1) {
            this.privacyEnabled = AppPrefs.isPrivacyEnabledForTypeOne();
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "0857c2666b1001ef38cc8f3becdf9e0a", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "0857c2666b1001ef38cc8f3becdf9e0a", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // A recycled row keeps its old contents, so each visible field below is set on every call
        // in both branches; skipping one would leave another bill's value on screen.
        if (convertView == null) {
            // attachToRoot is false because the list itself adds the returned row to parent.
            View view = LayoutInflater.from(this.context).inflate(R.layout.view_waybill_item, parent, false);
            ViewHolder newViewHolder = new ViewHolder(view);
            view.setTag(newViewHolder);
            viewHolder = newViewHolder;
            convertView = view;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BillBean billBean = getItem(position);
        // When getItem returns null, the row is returned with its views as they were.
        if (billBean != null) {
            // bookedType 1 shows the icon; otherwise INVISIBLE (4) rather than GONE keeps the
            // icon's space in the layout.
            viewHolder.preBookIconView.setVisibility(billBean.bookedType == 1 ? 0 : 4);
            viewHolder.waybillAddressView.setText(billBean.consigneeAddress);
            viewHolder.waybillUsernameAndPhoneView.setText(billBean.consigneeName + " " + CommonUtil.getDisplayPhone(billBean.mobile, billBean.privacyPhone, this.privacyEnabled));
            viewHolder.waybillCtimeView.setText(CommonUtil.formatTime(billBean.createTime));
            // Plain text is used unless the keyword is non-empty and occurs in daySn; for example
            // daySn 1234 with keyword "23" takes the else branch.
            if (TextUtils.isEmpty(this.searchKeyword) || TextUtils.isEmpty(String.valueOf(billBean.daySn)) || !String.valueOf(billBean.daySn).contains(this.searchKeyword)) {
                viewHolder.waybillSeqView.setText(String.valueOf(billBean.daySn));
            } else {
                // Show the matched search keyword in bold
                String daySnText = String.valueOf(billBean.daySn);
                SpannableString spannableString = new SpannableString(daySnText);
                // For 1234 and "23", indexOf is 1 and length becomes 3, so the span covers "23".
                int indexOf = daySnText.indexOf(this.searchKeyword);
                int length = indexOf + this.searchKeyword.length();
                // setSpan throws on out-of-range bounds; given the contains check above these
                // hold, and the check only guards the call.
                if (indexOf >= 0 && indexOf <= spannableString.length() && length >= 0 && length <= spannableString.length()) {
                    // Style 1 is Typeface.BOLD, and flag 0 passes no span flags.
                    spannableString.setSpan(new StyleSpan(1), indexOf, length, 0);
                }
                viewHolder.waybillSeqView.setText(spannableString);
            }
            // Formats the amount through the rmb_format string resource, boxing it as a Float
            // argument.
            viewHolder.waybillAmountView.setText(this.context.getString(R.string.rmb_format, Float.valueOf(billBean.amount)));
            // Without an expected delivery time the whole block is GONE (8), so it takes no space;
            // otherwise it is made VISIBLE (0) and filled.
            if (billBean.expectDelliverTime == null) {
                viewHolder.expectViewLayout.setVisibility(8);
            } else {
                viewHolder.expectViewLayout.setVisibility(0);
                viewHolder.expectDeliveryTimeView.setText(CommonUtil.formatTime(billBean.expectDelliverTime.longValue()));
            }
            // A new listener is set on every bind, capturing this call's position and parent, so a
            // recycled row reports the position it currently shows.
            viewHolder.addressViewLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "44a3573d77e03e567b3fb2e9f6e7144c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "44a3573d77e03e567b3fb2e9f6e7144c", new Class[]{View.class}, Void.TYPE);
                    } else if (WaybillListAdapter.this.clickListener != null) {
                        WaybillListAdapter.this.clickListener.onItemClick(position, parent);
                    }
                }
            });
            // Copied into a final local so the anonymous touch listener can use it.
            final ViewHolder touchedViewHolder = viewHolder;
            viewHolder.addressViewLayout.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "63b7930025848f361a40def06269bba6", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "63b7930025848f361a40def06269bba6", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                    }
                    // Selected during ACTION_DOWN (0) and ACTION_MOVE (2); any other action, such
                    // as ACTION_UP or ACTION_CANCEL, clears the selected state.
                    touchedViewHolder.addressViewLayout.setSelected(motionEvent.getAction() == 0 || motionEvent.getAction() == 2);
                    // Returning false leaves the touch unconsumed, so the click listener above
                    // still gets the tap.
                    return false;
                }
            });
            List<OrderDetail> list = this.relatedOrdersMap.get(billBean.billId);
            // Both a missing key and an empty list hide the status line.
            if (list == null || list.size() <= 0) {
                viewHolder.relatedOrderStatusView.setVisibility(8);
            } else {
                // Only the first related order's status is shown, after a fixed label.
                viewHolder.relatedOrderStatusView.setText(String.format("跑腿已下单：%s", list.get(0).getOrderStatusString()));
                viewHolder.relatedOrderStatusView.setVisibility(0);
            }
        }
        return convertView;
    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b7ab20ce48eeda605867e65e7c90c63", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b7ab20ce48eeda605867e65e7c90c63", new Class[0], Void.TYPE);
            return;
        }
        // Related orders are cleared together with the items, so statuses loaded for earlier bills
        // do not reappear on rows bound after the clear.
        super.clear();
        this.relatedOrdersMap.clear();
    }

    public void addRelatedOrders(HashMap<String, List<OrderDetail>> hashMap) {
        if (PatchProxy.isSupport(new Object[]{hashMap}, this, changeQuickRedirect, false, "ce3c18858a3c74d038a88e4149d3f757", 4611686018427387904L, new Class[]{HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hashMap}, this, changeQuickRedirect, false, "ce3c18858a3c74d038a88e4149d3f757", new Class[]{HashMap.class}, Void.TYPE);
            return;
        }
        this.relatedOrdersMap.putAll(hashMap);
        // Rebinds the visible rows so newly added statuses appear without a new item list.
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped row's position and the list that holds it.
     */
    public interface ClickListener {
        void onItemClick(int position, ViewGroup parent);
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setSearchKeyword(String keyword) {
        // Does not redraw; the keyword takes effect only on the next getView, so the caller must
        // refresh the list itself.
        this.searchKeyword = keyword;
    }
}
