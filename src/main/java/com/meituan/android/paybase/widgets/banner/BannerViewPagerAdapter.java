/*
 * Supplies the banner's pages. With two or more items it reports an effectively endless page count
 * and maps each virtual position back to a real item by modulo. Each page is a newly inflated
 * ImageView whose image loading and clicks go through the BannerListener. When the listener is
 * null, pages are created without an image or a click handler.
 */
package com.meituan.android.paybase.widgets.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.paybase.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPagerAdapter<T extends BannerView.BannerItem> extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to inflate every page view.
     */
    private Context context;
    private List<T> items;
    /**
     * May be null; createItemView then skips image loading and clicks.
     */
    private BannerView.BannerListener<T> listener;

    public BannerViewPagerAdapter(Context context, List<T> items, BannerView.BannerListener<T> listener) {
        if (PatchProxy.isSupport(new Object[]{context, items, listener}, this, changeQuickRedirect, false, "180389e227da5595e0e8ca39cf82c726", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, items, listener}, this, changeQuickRedirect, false, "180389e227da5595e0e8ca39cf82c726");
            return;
        }
        this.context = context;
        this.listener = listener;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "978cf610716d0e4dec186e14793ade84", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "978cf610716d0e4dec186e14793ade84")).intValue();
        }
        // 0 or 1 items give the real size; more give Integer.MAX_VALUE, so pages continue far in
        // both directions from the start page BannerView picks.
        return items.size() <= 1 ? items.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, false, "4b594cc79320d9df37e25ac918a8a9a9", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{view, object}, this, changeQuickRedirect, false, "4b594cc79320d9df37e25ac918a8a9a9")).booleanValue() : view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, "114b7cf535d947e3ac839d325948eda8", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, "114b7cf535d947e3ac839d325948eda8");
        }
        // Wraps the virtual position, e.g. position 7 with 3 items builds the view for item 1; a
        // new view is created on every call.
        View v = createItemView(position % getItemCount());
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, "7d970cb720ba56334a02a2e0094e4f8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, "7d970cb720ba56334a02a2e0094e4f8c");
        } else {
            // Removes the page view from the ViewPager so off-screen pages do not pile up.
            container.removeView((View) object);
        }
    }

    /**
     * The real item count, as opposed to the virtual count from getCount.
     */
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01d4ecbab104cf4c09a652336a69e1a3", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01d4ecbab104cf4c09a652336a69e1a3")).intValue() : items.size();
    }

    private View createItemView(final int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "a6eb9fa5e6fe571fc94de79ce9ebbf6e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "a6eb9fa5e6fe571fc94de79ce9ebbf6e");
        }
        final ImageView view = (ImageView) View.inflate(context, R.layout.paybase__banner_item_image, null);
        // Position here is always the real index already reduced by modulo.
        final T item = items.get(position);
        if (listener != null) {
            listener.loadImage(view, item.getImgUrl());
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "49456748fd67877cff8ecb8deb1604aa", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "49456748fd67877cff8ecb8deb1604aa");
                    } else {
                        // The click reports the captured item and real index, not the virtual
                        // page.
                        notifyItemClicked(item, position, view);
                    }
                }
            });
        }
        return view;
    }

    private void notifyItemClicked(T item, int position, View view) {
        if (PatchProxy.isSupport(new Object[]{item, Integer.valueOf(position), view}, this, changeQuickRedirect, false, "6b0729064886455b074b61b7e04c3a4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item, Integer.valueOf(position), view}, this, changeQuickRedirect, false, "6b0729064886455b074b61b7e04c3a4f");
        } else {
            // Each click reports onItemShown first, then onItemClicked.
            listener.onItemShown(item, position);
            listener.onItemClicked(item, position);
        }
    }
}
