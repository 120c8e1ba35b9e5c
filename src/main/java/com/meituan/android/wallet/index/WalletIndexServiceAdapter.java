/*
 * Feeds a grid of wallet service cells from a list of ServiceItem beans. setServiceItems swaps the
 * list and asks for a redraw. getCount pads the size up to a multiple of three, and getView
 * renders real items, blank filler cells for padded positions, and the click wiring. For a cell
 * with a link, getView stores the item in a keyed tag and attaches a listener whose click goes
 * through dispatchServiceClick to onServiceClick, which logs an analytics event built from that
 * tag and then opens the link. Most methods first let PatchProxy take over when it reports a
 * replacement body, skipping the normal code.
 */
package com.meituan.android.wallet.index;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.library.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.utils.MsgArrEntry;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.android.wallet.index.bean.ServiceItem;
import com.meituan.android.wallet.widget.SuperscriptView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WalletIndexServiceAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    /**
     * Starts as an empty list so getCount and getView work before setServiceItems is called;
     * setServiceItems stores the caller's list reference directly.
     */
    public List<ServiceItem> serviceItems;

    public WalletIndexServiceAdapter(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ce4c5485137d73923f2908314f72be5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ce4c5485137d73923f2908314f72be5");
            return;
        }
        this.serviceItems = new ArrayList();
        this.activity = activity;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the grid queries getCount and
     * getView again against the new data.
     */
    public void setServiceItems(List<ServiceItem> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e626a642965842e1e74ae395746e8841", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e626a642965842e1e74ae395746e8841");
            return;
        }
        this.serviceItems = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51b21fb53abbfc5bd800624ea9c2f6d4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51b21fb53abbfc5bd800624ea9c2f6d4")).intValue();
        }
        // Round the count up to whole rows of three cells.
        int size = this.serviceItems.size();
        int remainder = size % 3;
        // Worked example: 7 items give remainder 1, so the count is 7 - 1 + 3 = 9 with two filler
        // cells. 6 items stay 6, and 0 items stay 0, so an empty list shows no cells at all.
        return remainder != 0 ? (size - remainder) + 3 : size;
    }

    /**
     * Returns null for padded positions at or past the real size, so callers must handle null as a
     * filler cell.
     */
    public Object getItem(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b844599d63ac643cbb207b9d3e6ed796", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b844599d63ac643cbb207b9d3e6ed796");
        } else if (position >= this.serviceItems.size()) {
            return null;
        } else {
            return this.serviceItems.get(position);
        }
    }

    /**
     * The position itself serves as the id; ids are not stable across setServiceItems calls.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        Object[] objArr = {new Integer(position), view, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4105cb05daabb6d71d0c32e421d6cd45", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4105cb05daabb6d71d0c32e421d6cd45");
        }
        ViewHolder viewHolder = null;
        // Inflates the cell layout only when no recycled view is given, and caches its child views
        // in a ViewHolder set as the plain tag. A recycled view is expected to carry such a holder
        // from an earlier call here.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.wallet__index_activity_service_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.wallet_home_service_name);
            viewHolder.descriptionView = (TextView) view.findViewById(R.id.wallet_home_service_description);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.wallet_home_service_icon);
            viewHolder.gifIconView = (ImageView) view.findViewById(R.id.wallet_home_service_icon_gif);
            viewHolder.labelView = (ImageView) view.findViewById(R.id.wallet_home_service_label);
            viewHolder.superscriptView = (SuperscriptView) view.findViewById(R.id.wallet_home_service_superscript);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Padding cell that fills up the last row.
        if (this.serviceItems != null && position >= this.serviceItems.size()) {
            // INVISIBLE keeps the cell's space in the grid.
            viewHolder.descriptionView.setVisibility(View.INVISIBLE);
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            viewHolder.gifIconView.setVisibility(View.GONE);
            viewHolder.labelView.setVisibility(View.INVISIBLE);
            viewHolder.superscriptView.setVisibility(View.INVISIBLE);
            // Clearing the name text and the listener matters because a recycled view may still
            // hold a real item's text and click handler.
            viewHolder.nameView.setText("");
            view.setOnClickListener(null);
            return view;
        } else if (CollectionUtils.isEmpty(this.serviceItems)) {
            view.setOnClickListener(null);
            return view;
        } else {
            ServiceItem serviceItem = this.serviceItems.get(position);
            viewHolder.nameView.setText(serviceItem.getName());
            viewHolder.descriptionView.setText(serviceItem.getDesc());
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
            // An empty image URL leaves both icon views as they are, including anything set by an
            // earlier bind of a recycled view.
            if (!TextUtils.isEmpty(serviceItem.getImgUrl())) {
                if (serviceItem.isGifIcon()) {
                    viewHolder.gifIconView.setVisibility(View.VISIBLE);
                    viewHolder.iconView.setVisibility(View.GONE);
                    // The play count from getGifTimes, where negatives are already normalised to
                    // -1, is attached as a keyed tag before the image load starts.
                    viewHolder.gifIconView.setTag(R.id.pay__gif_play_count, Integer.valueOf(serviceItem.getGifTimes()));
                    WebpImageLoader.loadImage(serviceItem.getImgUrl(), viewHolder.gifIconView, R.drawable.wallet_home_service_icon_gif, R.drawable.wallet_home_service_icon_gif);
                } else {
                    viewHolder.gifIconView.setVisibility(View.GONE);
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    WebpImageLoader.loadImage(serviceItem.getImgUrl(), viewHolder.iconView, R.drawable.wallet_home_service_icon, R.drawable.wallet_home_service_icon);
                }
            }
            // Superscript priority: an image URL wins. Otherwise, text of one to four characters
            // is drawn in SuperscriptView, while empty text or longer text hides both views. For
            // example, "NEW" (3 chars) shows, and "LIMITED" (7 chars) shows nothing.
            if (!TextUtils.isEmpty(serviceItem.getSuperscriptUrl())) {
                viewHolder.labelView.setVisibility(View.VISIBLE);
                viewHolder.superscriptView.setVisibility(View.GONE);
                WebpImageLoader.loadImage(serviceItem.getSuperscriptUrl(), viewHolder.labelView);
            } else if (TextUtils.isEmpty(serviceItem.getSuperscriptText()) || serviceItem.getSuperscriptText().length() > 4) {
                viewHolder.labelView.setVisibility(View.GONE);
                viewHolder.superscriptView.setVisibility(View.GONE);
            } else {
                viewHolder.labelView.setVisibility(View.GONE);
                viewHolder.superscriptView.setVisibility(View.VISIBLE);
                viewHolder.superscriptView.setText(serviceItem.getSuperscriptText());
            }
            String link = serviceItem.getLink();
            // A cell without a link gets no listener and the black3 name colour, and an event is
            // logged every time such a cell is bound.
            if (TextUtils.isEmpty(link)) {
                CatUtils.logEvent("urlIsNull", "宫格跳转链接为空");
                view.setOnClickListener(null);
                viewHolder.nameView.setTextColor(ContextCompat.getColor(this.activity, R.color.paybase__black3));
            } else {
                viewHolder.nameView.setTextColor(ContextCompat.getColor(this.activity, R.color.paybase__text_color_2));
                // The item goes into a keyed tag, kept apart from the ViewHolder held in the plain
                // tag, so onServiceClick can read it from the clicked view.
                view.setTag(R.id.wallet__tag_service_item, getItem(position));
                // A new listener is built on each bind so that it holds this exact position and
                // link.
                view.setOnClickListener(WalletIndexServiceAdapter$$Lambda$1.create(this, position, link));
            }
            return view;
        }
    }

    /**
     * Runs on a cell tap. If the view carries a ServiceItem tag, it logs a click event with the
     * position as index. Then it opens the link, whether or not a tag was found.
     */
    private void onServiceClick(int position, String link, View view) {
        Object[] objArr = {new Integer(position), link, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "153b8643f4f1a79f1b6e9d652e3769b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "153b8643f4f1a79f1b6e9d652e3769b1");
            return;
        }
        ServiceItem serviceItem = (ServiceItem) view.getTag(R.id.wallet__tag_service_item);
        if (serviceItem != null) {
            MsgArrEntry labelEntry = new MsgArrEntry();
            MsgArrEntry traceIdEntry = new MsgArrEntry();
            // The label prefers superscript text over a superscript image, the reverse of
            // getView's display order. The name alone is used when neither is set.
            if (!TextUtils.isEmpty(serviceItem.getSuperscriptText())) {
                labelEntry.addItem(serviceItem.getName() + "_" + serviceItem.getSuperscriptText());
            } else if (TextUtils.isEmpty(serviceItem.getSuperscriptUrl())) {
                labelEntry.addItem(serviceItem.getName());
            } else {
                labelEntry.addItem(serviceItem.getName() + "_图片角标");
            }
            traceIdEntry.addItem(serviceItem.getTraceId());
            Map<String, Object> map = labelEntry.toMap();
            // The map built from the label entry gains the trace id items under the key "project".
            map.put("project", traceIdEntry.getItems());
            AnalyseUtils.logEvent("b_40HiW", "点击宫格数据", map, AnalyseUtils.EventType.CLICK, position);
        }
        UriUtils.openUri(this.activity, link);
    }

    /**
     * Static bridge that lets the listener class reach the private onServiceClick.
     */
    public static void dispatchServiceClick(WalletIndexServiceAdapter walletIndexServiceAdapter, int position, String link, View view) {
        walletIndexServiceAdapter.onServiceClick(position, link, view);
    }

    /**
     * Child views of one inflated cell, cached so getView does not call findViewById on every
     * rebind.
     */
    private static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView gifIconView;
        public ImageView iconView;
        public ImageView labelView;
        public TextView nameView;
        public TextView descriptionView;
        public SuperscriptView superscriptView;
    }
}
