/*
 * Binds one order push message into a list row and handles taps on it. showMessage stores the
 * message in currentMessage and then calls the bind helpers, each of which reads that field, so it
 * must run before any helper or click. The message's msgCliType picks the icon and what the
 * address line shows: recipient details, the goods name or nothing. bindAddress masks recipient
 * details when isOlderThanWeek says so. Tapping the row or the reorder button marks the message
 * read, saves it through OrderMessageModelImpl, opens a page and logs a stats event.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.messages.model.OrderMessageModelImpl;
import com.meituan.banma.paotui.modules.quick.model.QuickUrlUtils;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.ui.H5OpenWebViewActivity;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.InprivateUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;

/**
 * List row for one OrderPushMessage. Only msgCliType 1 and 2 get an icon and address; the click handlers read
 * currentMessage when tapped, so they follow whatever message was bound last.
 */
public class WaybillMessagesViewHolder extends BaseWaybillMessagesViewHolder {
    /**
     * Handed to PatchProxy at the top of each method; whenever isSupport returns true, the method
     * passes its arguments to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page object passed to Stats.logLabelEventWithDetail by both click handlers; set once in the
     * constructor.
     */
    public Object statsPage;

    @BindView(R.id.item_waybill_address)
    public TextView addressView;

    @BindView(R.id.order_message_datetime)
    public TextView orderMessageDatetime;

    @BindView(R.id.item_waybill_receiver_mobile)
    public TextView receiverMobileView;

    @BindView(R.id.item_waybill_receiver_name)
    public TextView receiverNameView;

    @BindView(R.id.receiver_name_phone_container)
    public View receiverNamePhoneContainer;

    @BindView(R.id.item_unread_red_dot)
    public View redDotView;
    @BindView(R.id.item_waybill_reorder)
    public View reorderButton;

    @BindView(R.id.item_waybill_message_info)
    public TextView messageInfoView;

    @BindView(R.id.item_waybill_message_platform_icon)
    public ImageView iconView;
    /**
     * Message last passed to showMessage; every bind helper and both click handlers dereference
     * it, so it must be set before any of them runs.
     */
    public OrderPushMessage currentMessage;

    @Override
    public void bindData(@NonNull OrderPushMessage data) {
        // Entry point from the base holder; all binding goes through showMessage.
        showMessage(data);
    }

    public WaybillMessagesViewHolder(View itemView, Object statsPage) {
        super(itemView);
        Object[] objArr = new Object[]{itemView, statsPage};
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13851858)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13851858);
            return;
        }
        // Binding has to come before anything that touches the @BindView fields, which stay null
        // until then; it also wires onReorderClicked to the reorder button.
        ButterKnife.bind(this, itemView);
        // Taps anywhere else on the row go to ItemClickListener, which reads currentMessage at tap
        // time rather than capturing a message now.
        itemView.setOnClickListener(new ItemClickListener());
        this.statsPage = statsPage;
    }

    public void showMessage(@NonNull OrderPushMessage message) {
        Object[] objArr = new Object[]{message};
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2186802)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2186802);
            return;
        }
        // Stored first because every helper called below reads the message from this field rather
        // than from a parameter.
        this.currentMessage = message;
        // Each branch sets the icon, the address text and the name/phone container, so a row that
        // showed another message earlier keeps none of its state.
        if (message.msgCliType == 1) {
            showPaotuiIcon();
            // Type 1 shows recipient details only for bizType 1; other type-1 messages put the
            // goods name on the address line instead.
            if (message.bizType == 1) {
                bindAddress();
            } else {
                showGoodsName();
            }
        } else if (message.msgCliType == 2) {
            // Type 2 always shows recipient details; only orderSource 1 swaps in the other icon.
            if (message.orderSource != 1) {
                showPaotuiIcon();
            } else {
                showWaimaiIcon();
            }
            bindAddress();
        } else {
            LogUtils.a("WaybillMessagesViewHolder", "未识别的消息类型");
            // Unknown types clear the icon and address lines; status, date, reorder button and red
            // dot are still bound below.
            this.iconView.setVisibility(View.INVISIBLE);
            this.addressView.setText("");
            this.receiverNamePhoneContainer.setVisibility(View.GONE);
        }
        bindStatus();
        bindDatetime();
        updateReorderButton();
        // Unread messages show the dot; both click handlers hide it again when they mark the
        // message read.
        this.redDotView.setVisibility(message.isRead ? View.INVISIBLE : View.VISIBLE);
    }

    public void updateReorderButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 122440)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 122440);
        } else if (this.currentMessage.msgCliType == 2 && this.currentMessage.status == 99) {
            this.reorderButton.setVisibility(View.VISIBLE);
        } else {
            this.reorderButton.setVisibility(View.INVISIBLE);
        }
    }

    public void showPaotuiIcon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16382877)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16382877);
            return;
        }
        this.iconView.setImageResource(R.drawable.icon_message_from_paotui);
        this.iconView.setVisibility(View.VISIBLE);
    }

    public void showWaimaiIcon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6173017)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6173017);
            return;
        }
        this.iconView.setImageResource(R.drawable.icon_message_from_waimai);
        this.iconView.setVisibility(View.VISIBLE);
    }

    public void bindStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16603699)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16603699);
            return;
        }
        // Builds a title of an optional source prefix followed by statusDesc, then styles the two
        // parts with separate spans. For type 2 with service name X, poiSeq 12 and statusDesc
        // Done, the text is X#12：Done and sourceLength is 5, so the prefix span covers 0 to 5 and
        // the status span 5 to 9.
        StringBuilder sb = new StringBuilder();
        if (this.currentMessage.msgCliType == 2) {
            // getServiceName turns orderSource into the name shown before the status.
            sb.append(CommonUtil.getServiceName(this.currentMessage.orderSource));
            if (!TextUtils.isEmpty(this.currentMessage.poiSeq)) {
                sb.append("#");
                sb.append(this.currentMessage.poiSeq);
            }
            // The full-width colon is added only when something precedes it, so an empty service
            // name with no poiSeq leaves no prefix at all.
            if (sb.length() > 0) {
                sb.append("：");
            }
        }
        // Records where the prefix ends so the status part can get its own span.
        int sourceLength = sb.length();
        sb.append(this.currentMessage.statusDesc);
        SpannableString titleStr = new SpannableString(sb.toString());
        // With no prefix this is a zero-length span at 0.
        titleStr.setSpan(new TextAppearanceSpan(this.itemView.getContext(), R.style.OrderMessageStatusSource), 0, sourceLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The cancel style is used only for status 99 on type 2 or status 6 on type 1; every other
        // combination gets the normal style.
        if ((this.currentMessage.getStatus() != 99 || this.currentMessage.msgCliType != 2) && (this.currentMessage.getStatus() != 6 || this.currentMessage.msgCliType != 1)) {
            titleStr.setSpan(new TextAppearanceSpan(this.itemView.getContext(), R.style.OrderMessageStatusSource), sourceLength, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            titleStr.setSpan(new TextAppearanceSpan(this.itemView.getContext(), R.style.OrderMessageStatusSource_Cancel), sourceLength, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        this.messageInfoView.setText(titleStr);
    }

    public void bindAddress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7196813)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7196813);
            return;
        }
        // Both branches fill the same three views; they differ only in whether the text first goes
        // through the InprivateUtil masking helpers.
        if (isOlderThanWeek()) {
            this.addressView.setText(InprivateUtil.maskSensitiveText(this.currentMessage.recipientAddress));
            this.receiverNameView.setText(InprivateUtil.maskAfterFirstChar(this.currentMessage.recipientName));
            this.receiverMobileView.setText(InprivateUtil.maskPhoneNumber(this.currentMessage.recipientPhone));
        } else {
            this.addressView.setText(this.currentMessage.recipientAddress);
            this.receiverNameView.setText(this.currentMessage.recipientName);
            this.receiverMobileView.setText(this.currentMessage.recipientPhone);
        }
        // Made visible here because showGoodsName and the unknown-type branch hide it, and the row
        // may have been bound to such a message before.
        this.receiverNamePhoneContainer.setVisibility(View.VISIBLE);
    }

    // Recipient data of type-2 messages is masked once the message is more than a week (604800 s) old.
    private boolean isOlderThanWeek() {
        int createTime;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1221858)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1221858);
        } else if (this.currentMessage.msgCliType != 2) {
            return false;
        } else {
            // A ctime of 0 counts as unset, so updateTime serves as the creation time instead.
            if (this.currentMessage.ctime != 0) {
                createTime = this.currentMessage.ctime;
            } else {
                createTime = this.currentMessage.updateTime;
            }
            // The clock value in milliseconds is divided by 1000 to match the seconds stored in
            // the message, and the int createTime is widened to long for the subtraction. With now
            // at 1,000,000 s and createTime 395,000, the difference 605,000 exceeds 604,800, so
            // recipient data is masked; a difference of exactly 604,800 is not.
            if ((SntpClock.currentTimeMillis() / 1000L) - createTime > 604800L) {
                return true;
            }
            return false;
        }
    }

    public void showGoodsName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1806713)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1806713);
            return;
        }
        // Hiding the container leaves only the goods name on the address line.
        this.receiverNamePhoneContainer.setVisibility(View.GONE);
        this.addressView.setText(this.currentMessage.goodsName);
    }

    public void bindDatetime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11203196)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11203196);
        } else {
            // updateTime is in seconds; the 1000L literal makes the product a long, so large
            // values do not overflow int before formatting.
            this.orderMessageDatetime.setText(CommonUtil.formatTimeWithPattern(this.currentMessage.updateTime * 1000L, "yyyy-MM-dd HH:mm"));
        }
    }

    @OnClick(R.id.item_waybill_reorder)
    public void onReorderClicked() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4278861)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4278861);
        } else if (this.currentMessage.msgCliType != 2) {
            LogUtils.a("WaybillMessagesViewHolder", "重新发单按钮点击逻辑错误，消息类型=" + this.currentMessage.msgCliType);
        } else {
            // Marks the message read in memory and on screen, then persists it; subscribe() starts
            // the save, and its result is not awaited before the reorder page opens.
            this.currentMessage.isRead = true;
            this.redDotView.setVisibility(View.INVISIBLE);
            OrderMessageModelImpl.getInstance().saveOrderMessages(Collections.singletonList(this.currentMessage)).subscribe();
            // Opens the reorder page for this order; the stats event below carries the same order
            // id and status.
            QuickUrlUtils.openRepeatOrderPage(this.itemView.getContext(), this.currentMessage.orderId);
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("order_id", this.currentMessage.orderId);
            paramMap.put("order_status", this.currentMessage.status);
            Stats.logLabelEventWithDetail(this.statsPage, "b_pnul2szs", "c_3ns6o6hk", paramMap);
        }
    }

    /**
     * Row click handler, created once per holder in its constructor; as an inner class it reaches
     * the holder's fields directly.
     */
    class ItemClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ItemClickListener() {
            Object[] objArr = {WaybillMessagesViewHolder.this};
            ChangeQuickRedirect changeQuickRedirect = ItemClickListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1825001)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1825001);
            }
        }

        @Override
        public void onClick(View v) {
            Object[] objArr = {v};
            ChangeQuickRedirect changeQuickRedirect = ItemClickListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3195888)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3195888);
                return;
            }
            // Read before the message is changed; it is used only for type-1 messages.
            String url = WaybillMessagesViewHolder.this.currentMessage.url;
            WaybillMessagesViewHolder.this.currentMessage.isRead = true;
            WaybillMessagesViewHolder.this.redDotView.setVisibility(View.INVISIBLE);
            // Same read-and-save sequence as onReorderClicked, so tapping either one clears the
            // unread state.
            OrderMessageModelImpl.getInstance().saveOrderMessages(Collections.singletonList(WaybillMessagesViewHolder.this.currentMessage)).subscribe();
            Context context = WaybillMessagesViewHolder.this.itemView.getContext();
            // Type 1 opens the message's own url with common parameters added; every other type
            // ignores url and opens the order detail page built from orderId.
            if (WaybillMessagesViewHolder.this.currentMessage.msgCliType == 1) {
                H5OpenWebViewActivity.start(context, CommonUtil.addCommonParams(url));
            } else {
                CommonWebViewActivity.start(context, QuickUrlUtils.buildOrderDetailUrl(WaybillMessagesViewHolder.this.currentMessage.orderId, 0));
            }
            // Logs the tap with the order id and status, the same detail fields the reorder event
            // sends.
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("order_id", WaybillMessagesViewHolder.this.currentMessage.orderId);
            paramMap.put("order_status", WaybillMessagesViewHolder.this.currentMessage.status);
            Stats.logLabelEventWithDetail(WaybillMessagesViewHolder.this.statsPage, "b_vkmjnk7n", "c_3ns6o6hk", paramMap);
        }
    }
}
