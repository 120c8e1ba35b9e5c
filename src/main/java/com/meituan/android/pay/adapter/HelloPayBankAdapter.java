/*
 * Renders a list of Payment entries as selectable rows for choosing a bank card or payment method,
 * and marks the currently chosen one with a check icon. getView reuses or inflates a row, then
 * calls bindView to set icon, name, description, labels and enabled state from the payment's
 * status, and then updateSelectedState to show or hide the check. The selected payment is held in
 * this adapter and compared by reference on every row bind. Rows that are recycled are partly
 * reset in getView before binding, because some bindView branches leave those views untouched.
 */
package com.meituan.android.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.widgets.label.Label;
import com.meituan.android.paybase.widgets.label.LabelContainer;
import com.meituan.android.paycommon.lib.assist.PayBaseAdapter;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class HelloPayBankAdapter extends PayBaseAdapter<Payment> {

    /**
     * Shared by all instances and passed to PatchProxy.isSupport by each guard, which uses it to
     * decide whether a method call is diverted.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read only in updateSelectedState and compared by reference, so a different Payment instance
     * with the same content never gets the check mark; when null, no row shows it.
     */
    private Payment selectedPayment;

    /**
     * 构造函数
     *
     * @param context            上下文
     * @param payments 列表
     */
    public HelloPayBankAdapter(Context context,
                     ArrayList<Payment> payments,
                     Payment payment) {
        // super must run first by Java rule, so the base adapter receives the list even when the
        // patch guard below skips the rest of the body.
        super(context, payments);
        // When PatchProxy reports a replacement, the arguments are forwarded through
        // accessDispatch and the original body, here the selection assignment, is skipped; most
        // methods in both classes open with this same guard.
        if (PatchProxy.isSupport(new Object[]{context, payments, payment}, this, patchRedirect, false, "3a8684193bf9715747cd15251d24fe7f", 4611686018427387904L, new Class[]{Context.class, ArrayList.class, Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, payments, payment}, this, patchRedirect, false, "3a8684193bf9715747cd15251d24fe7f", new Class[]{Context.class, ArrayList.class, Payment.class}, Void.TYPE);
            return;
        }
        this.selectedPayment = payment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, patchRedirect, false, "1efe1a145c8eb47c39e4a2272dcacd64", 4611686018427387904L, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, patchRedirect, false, "1efe1a145c8eb47c39e4a2272dcacd64", new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        }
        Payment payment = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the row the list's layout
            // params while leaving attachment to the list.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mpay__change_select_bank_item, parent, false);
            holder = createViewHolder(convertView);
            // Keeping the holder on the view lets recycled rows skip the findViewById lookups in
            // createViewHolder.
            convertView.setTag(holder);
        } else {
            // The reset is needed because the last bindView branch, an unlisted status with no
            // labels, sets neither name color nor description or label visibility, so a recycled
            // row would otherwise keep the greyed name or old text of the payment it showed
            // before.
            holder = (ViewHolder) convertView.getTag();

            // 复原 name 字体颜色，复原描述，复原标签
            holder.nameView.setTextColor(getContext().getResources().getColor(R.color.paybase__text_color_2));
            holder.descView.setVisibility(View.GONE);
            holder.labelContainer.setVisibility(View.GONE);
        }

        // bindView is static and knows nothing about selection, so the check icon is set in a
        // separate step afterwards.
        bindView(convertView, holder, payment);
        updateSelectedState(holder.selectedView, payment);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only stores the reference; rows show the new selection the next time getView binds them,
     * such as after the list is told its data changed.
     */
    public void setSelectedPayment(Payment selectedPayment) {
        this.selectedPayment = selectedPayment;
    }

    /**
     * Appends the card's name extension with no separator, so a name "Card" with extension
     * "(1234)" shows as "Card(1234)"; without card info or with an empty extension the plain name
     * is shown.
     */
    private static void bindName(TextView nameView, Payment payment) {
        if (PatchProxy.isSupport(new Object[]{nameView, payment}, null, patchRedirect, true, "3810d7de24488647351ae819a9ba3cda", 4611686018427387904L, new Class[]{TextView.class, Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nameView, payment}, null, patchRedirect, true, "3810d7de24488647351ae819a9ba3cda", new Class[]{TextView.class, Payment.class}, Void.TYPE);
            return;
        }
        String paymentName = payment.getName();
        if (payment.getCardInfo() != null && !TextUtils.isEmpty(payment.getCardInfo().getNameExt())) {
            paymentName = paymentName + payment.getCardInfo().getNameExt();
        }
        nameView.setText(paymentName);
    }

    /**
     * An abnormal payment never shows the check even when it is the selected one; INVISIBLE rather
     * than GONE keeps the icon's space so row layout does not shift.
     */
    private void updateSelectedState(ImageView selectedView, Payment payment) {
        if (PatchProxy.isSupport(new Object[]{selectedView, payment}, this, patchRedirect, false, "e4c5cfd15d37b984f163fdcc2c143a0c", 4611686018427387904L, new Class[]{ImageView.class, Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedView, payment}, this, patchRedirect, false, "e4c5cfd15d37b984f163fdcc2c143a0c", new Class[]{ImageView.class, Payment.class}, Void.TYPE);
            return;
        }
        if (payment != selectedPayment || payment.isPaymentAbnormal()) {
            selectedView.setVisibility(View.INVISIBLE);
        } else {
            selectedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one of four layouts from the payment status; each branch sets the row's enabled flag,
     * and greyed branches use the disable icon while enabled ones use the enable icon, with the
     * default picture when loading fails.
     */
    public static void bindView(View convertView, ViewHolder holder, Payment payment) {
        if (PatchProxy.isSupport(new Object[]{convertView, holder, payment}, null, patchRedirect, true, "93f70b5bdd79a4b2d4f38bdd382186c7", 4611686018427387904L, new Class[]{View.class, ViewHolder.class, Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView, holder, payment}, null, patchRedirect, true, "93f70b5bdd79a4b2d4f38bdd382186c7", new Class[]{View.class, ViewHolder.class, Payment.class}, Void.TYPE);
            return;
        }
        Context context = convertView.getContext();
        final int status = payment.getStatus();
        // Status 1: the row is disabled and greyed, labels are hidden, and statusInfo is shown as
        // description only when non-empty.
        if (status == 1) {
            if (!TextUtils.isEmpty(payment.getStatusInfo())) {
                holder.descView.setText(payment.getStatusInfo());
                holder.descView.setVisibility(View.VISIBLE);
            } else {
                holder.descView.setVisibility(View.GONE);
            }
            holder.labelContainer.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.mpay__black4));
            holder.descView.setTextColor(context.getResources().getColor(R.color.mpay__black4));
            if (payment.getIcon() != null) {
                WebpImageLoader.loadImage(payment.getIcon().getDisable(), holder.iconView, R.drawable.mpay__payment_default_pic,
                        R.drawable.mpay__payment_default_pic);
            }
            convertView.setEnabled(false);
        } else if (status == 2) {
            if (!CollectionUtils.isEmpty(payment.getLabels())) {
                holder.labelContainer.setVisibility(View.VISIBLE);
                holder.descView.setVisibility(View.GONE);
                holder.labelContainer.setLabels(filterTopLabels(payment.getLabels()));
            } else {
                holder.labelContainer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(payment.getStatusInfo())) {
                    holder.descView.setText(payment.getStatusInfo());
                    holder.descView.setTextColor(context.getResources().getColor(R.color.paybase__serious_error_text_color));
                    holder.descView.setVisibility(View.VISIBLE);
                } else {
                    holder.descView.setVisibility(View.GONE);
                }
            }
            holder.nameView.setTextColor(context.getResources().getColor(R.color.paybase__text_color_2));
            if (payment.getIcon() != null) {
                WebpImageLoader.loadImage(payment.getIcon().getEnable(), holder.iconView, R.drawable.mpay__payment_default_pic,
                        R.drawable.mpay__payment_default_pic);
            }
            convertView.setEnabled(true);
        } else if (status == 4) {
            if (!TextUtils.isEmpty(payment.getExceedDesc())) {
                holder.descView.setText(payment.getExceedDesc());
                holder.descView.setVisibility(View.VISIBLE);
            } else {
                holder.descView.setVisibility(View.GONE);
            }
            holder.labelContainer.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.mpay__black4));
            holder.descView.setTextColor(context.getResources().getColor(R.color.mpay__black4));
            if (payment.getIcon() != null) {
                WebpImageLoader.loadImage(payment.getIcon().getDisable(), holder.iconView, R.drawable.mpay__payment_default_pic,
                        R.drawable.mpay__payment_default_pic);
            }
            convertView.setEnabled(false);
        } else {
            // Any other status: enabled; with labels the non-top labels replace the description,
            // and without labels only the icon is loaded, and only when its enable URL is
            // non-empty.
            if (!CollectionUtils.isEmpty(payment.getLabels())) {
                if (payment.getIcon() != null) {
                    WebpImageLoader.loadImage(payment.getIcon().getEnable(), holder.iconView, R.drawable.mpay__payment_default_pic,
                            R.drawable.mpay__payment_default_pic);
                }
                holder.labelContainer.setVisibility(View.VISIBLE);
                holder.descView.setVisibility(View.GONE);

                holder.nameView.setTextColor(context.getResources().getColor(R.color.paybase__text_color_2));
                holder.labelContainer.setLabels(filterTopLabels(payment.getLabels()));
                convertView.setEnabled(true);
            } else {
                convertView.setEnabled(true);
                if (payment.getIcon() != null && !TextUtils.isEmpty(payment.getIcon().getEnable())) {
                    WebpImageLoader.loadImage(payment.getIcon().getEnable(), holder.iconView, R.drawable.mpay__payment_default_pic,
                            R.drawable.mpay__payment_default_pic);
                }
            }
        }

        // The name is set last for every status, after its color has been chosen above.
        bindName(holder.nameView, payment);
    }

    /**
     * The inflated row must contain all five ids; a missing id leaves the matching holder field
     * null.
     */
    public static ViewHolder createViewHolder(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, null, patchRedirect, true, "31ea9c611fc4ec6348dc5c709990c884", 4611686018427387904L, new Class[]{View.class}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, null, patchRedirect, true, "31ea9c611fc4ec6348dc5c709990c884", new Class[]{View.class}, ViewHolder.class);
        }
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
        viewHolder.descView = (TextView) convertView.findViewById(R.id.desc);
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
        viewHolder.selectedView = (ImageView) convertView.findViewById(R.id.is_selected);
        viewHolder.labelContainer = (LabelContainer) convertView.findViewById(R.id.label_layout);

        return viewHolder;
    }

    /**
     * 将置顶标签去除
     */
    private static List<Label> filterTopLabels(List<Label> labels) {
        if (PatchProxy.isSupport(new Object[]{labels}, null, patchRedirect, true, "0d22a6329f4d0826b112c1e8d8b1bfb5", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{labels}, null, patchRedirect, true, "0d22a6329f4d0826b112c1e8d8b1bfb5", new Class[]{List.class}, List.class);
        }
        // Builds a new list so the payment's own label list is not changed; order is kept, and
        // null or empty input yields an empty list.
        List<Label> targetLabels = new ArrayList<>();
        if (!CollectionUtils.isEmpty(labels)) {
            for (Label label : labels) {
                if (!label.isTop()) {
                    targetLabels.add(label);
                }
            }
        }
        return targetLabels;
    }

    /**
     * Filled once per inflated row by createViewHolder and stored as the row's tag, then read by
     * bindView and updateSelectedState on each bind.
     */
    public static class ViewHolder {
        public ImageView iconView;
        public TextView descView;
        public TextView nameView;
        public ImageView selectedView;
        public LabelContainer labelContainer;
    }
}
