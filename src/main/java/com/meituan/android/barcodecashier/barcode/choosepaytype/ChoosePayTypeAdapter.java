/*
 * Fills a list with one row per payment option held in a LinkedList of PayInfo. setPayInfos stores
 * the list and asks the attached view to refresh. getCount and getItem treat a null list as empty,
 * so rows are only requested once a list is set. getView inflates a row layout once and keeps its
 * subviews in a ViewHolder set as the row's tag. On each bind it rewrites name, card text,
 * selection mark, status text and icon from the PayInfo at that position, then updateItemState
 * colors the texts and enables or disables the message container by the option's enabled flag.
 */
package com.meituan.android.barcodecashier.barcode.choosepaytype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.PayInfo;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class ChoosePayTypeAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to inflate rows and to resolve colors; set by the constructor.
     */
    public Context context;
    /**
     * Holds the reference passed to setPayInfos, not a copy, so getPayInfos returns that same
     * list.
     */
    public LinkedList<PayInfo> payInfos;

    /**
     * Caches one row's subviews and the PayInfo last bound to it, so reused rows skip the
     * findViewById lookups.
     */
    public static final class ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView icon;
        public RelativeLayout msgContainer;
        public PayInfo payInfo;
        public TextView cardText;
        public ImageView select;
        public TextView statusInfo;
        public TextView type;

        public PayInfo getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(PayInfo payInfo) {
            this.payInfo = payInfo;
        }

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }

        public ImageView getSelect() {
            return select;
        }

        public void setSelect(ImageView select) {
            this.select = select;
        }

        public TextView getType() {
            return type;
        }

        public void setType(TextView type) {
            this.type = type;
        }

        public TextView getCardText() {
            return cardText;
        }

        public void setCardText(TextView cardText) {
            this.cardText = cardText;
        }

        public TextView getStatusInfo() {
            return statusInfo;
        }

        public void setStatusInfo(TextView statusInfo) {
            this.statusInfo = statusInfo;
        }

        public RelativeLayout getMsgContainer() {
            return msgContainer;
        }

        public void setMsgContainer(RelativeLayout msgContainer) {
            this.msgContainer = msgContainer;
        }
    }

    public ChoosePayTypeAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "21a7ed97553f7e383bbfbf9281c15b6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "21a7ed97553f7e383bbfbf9281c15b6c");
            return;
        }
        this.context = context;
    }

    public void setPayInfos(LinkedList<PayInfo> payInfos) {
        if (PatchProxy.isSupport(new Object[]{payInfos}, this, changeQuickRedirect, false, "af1fb8c95d426a0ceeda4ffe14b6fa23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payInfos}, this, changeQuickRedirect, false, "af1fb8c95d426a0ceeda4ffe14b6fa23");
            return;
        }
        this.payInfos = payInfos;
        // Tells the attached list to query getCount and getView again so the new options show.
        notifyDataSetChanged();
    }

    public LinkedList<PayInfo> getPayInfos() {
        return this.payInfos;
    }

    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2a1d9cf557bfc23a3258738df262ba8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2a1d9cf557bfc23a3258738df262ba8")).intValue();
        } else if (this.payInfos == null) {
            return 0;
        } else {
            return this.payInfos.size();
        }
    }

    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "143e0880be801c5e3b56e7a058c0f31e", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "143e0880be801c5e3b56e7a058c0f31e");
        } else if (this.payInfos == null) {
            return null;
        } else {
            // LinkedList.get walks from the nearer end, so lookup time grows toward the middle; a
            // position out of range throws IndexOutOfBoundsException.
            return this.payInfos.get(position);
        }
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an option's id shifts when options before it are
        // added or removed.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "1355ecb4320d1e2b55b34d72e19e33eb", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "1355ecb4320d1e2b55b34d72e19e33eb");
        }
        // A new row is built only when there is none to reuse; inflating with the parent but
        // without attaching gives the row the parent's layout params and leaves attaching to the
        // list.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.barcode__item_choose_pay_type, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.setIcon((ImageView) convertView.findViewById(R.id.item_icon));
            holder.setType((TextView) convertView.findViewById(R.id.item_type));
            holder.setCardText((TextView) convertView.findViewById(R.id.item_msg));
            holder.setSelect((ImageView) convertView.findViewById(R.id.item_select));
            holder.setStatusInfo((TextView) convertView.findViewById(R.id.item_status_info));
            holder.setMsgContainer((RelativeLayout) convertView.findViewById(R.id.item_msg_container));
            convertView.setTag(holder);
        }
        // A reused row may still show another option, so every field below is reset on each bind,
        // including the blank card text and the cleared icon.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Reached only with a non-null list, since getCount returns 0 otherwise.
        PayInfo info = this.payInfos.get(position);
        holder.setPayInfo(info);
        holder.getType().setText(info.getName());
        if (info.getCardInfo() != null) {
            holder.getCardText().setText(info.getCardInfo().getNameExt());
        } else {
            holder.getCardText().setText("");
        }
        // INVISIBLE rather than GONE keeps the mark's space, so text lines up across selected and
        // unselected rows.
        holder.getSelect().setVisibility(info.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.getStatusInfo().setText(info.getStatusInfo());
        if (info.getIcon() == null) {
            holder.getIcon().setImageDrawable(null);
        }
        // Example: an option with isEnable() false gets the disabled state below, and its icon's
        // getDisable() value is passed to WebpImageLoader.a with the icon view; an enabled option
        // passes getEnable() instead. With no icon, the view was already cleared above.
        if (!info.isEnable()) {
            updateItemState(holder, false);
            if (info.getIcon() != null) {
                WebpImageLoader.a(info.getIcon().getDisable(), holder.getIcon());
            }
        } else {
            updateItemState(holder, true);
            if (info.getIcon() != null) {
                WebpImageLoader.a(info.getIcon().getEnable(), holder.getIcon());
            }
        }
        return convertView;
    }

    /**
     * Colors are looked up from the context's resources on each call: true gives the status and
     * texts their normal pay colors and enables the container, false gives them another set of
     * colors and disables it.
     */
    private void updateItemState(ViewHolder holder, boolean enable) {
        // The boolean is boxed as a Byte of 1 or 0 for the argument array PatchProxy receives.
        if (PatchProxy.isSupport(new Object[]{holder, new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "74caa49ceca461b1ab2e00f04ad2e19c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "74caa49ceca461b1ab2e00f04ad2e19c");
        } else if (enable) {
            holder.getStatusInfo().setTextColor(this.context.getResources().getColor(R.color.barcode__pay_status_info));
            holder.getType().setTextColor(this.context.getResources().getColor(R.color.barcode__pay_type));
            holder.getCardText().setTextColor(this.context.getResources().getColor(R.color.barcode__pay_type));
            holder.getMsgContainer().setEnabled(true);
        } else {
            holder.getStatusInfo().setTextColor(this.context.getResources().getColor(R.color.mpay__mtwallet_selected_bank_error));
            holder.getType().setTextColor(this.context.getResources().getColor(R.color.paybase__black3));
            holder.getCardText().setTextColor(this.context.getResources().getColor(R.color.paybase__black3));
            holder.getMsgContainer().setEnabled(false);
        }
    }
}
