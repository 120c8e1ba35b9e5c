/*
 * Supplies the pages of a banner carousel to a ViewPager. Each page is an ImageView inflated from
 * a layout, given the matching BannerItem's image, and set to report clicks to the supplied
 * listener. When there is more than one item, getCount reports Integer.MAX_VALUE so the pager can
 * keep scrolling. instantiateItem then maps any page position back onto a real item by taking it
 * modulo getBannerCount. Every method first asks PatchProxy about the shared changeQuickRedirect
 * field and, if told so, returns the dispatched result instead of running its own body.
 */
package com.sankuai.conch.discount.common.view.banner;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.bean.BannerItem;
import com.sankuai.conch.discount.common.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 写具体的适配器，继承PagerAdapter，实现具体的方法
 */
public class BannerViewPagerAdapter extends PagerAdapter {
    /**
     * Static, so one value is shared by all instances and passed to every PatchProxy check in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public BannerView.BannerOnClickListener onClickListener;
    public Activity activity;
    public List<BannerItem> bannerItems;

    public BannerViewPagerAdapter(Activity activity, List<BannerItem> bannerItems, BannerView.BannerOnClickListener bannerOnClickListener) {
        Object[] active = {activity, bannerItems, bannerOnClickListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(active, this, redirect, false, "573049b989f326b7fded78447afc1efb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(active, this, redirect, false, "573049b989f326b7fded78447afc1efb");
        } else {
            this.activity = activity;
            this.onClickListener = bannerOnClickListener;
            // A null list becomes an empty one so size calls below never see null. A non-null list
            // is stored by reference, so the caller's later changes to it show up here.
            if (bannerItems == null) {
                this.bannerItems = new ArrayList();
            } else {
                this.bannerItems = bannerItems;
            }

        }
    }

    // 构建出无限的轮询
    public int getCount() {
        Object[] active = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(active, this, redirect, false, "4b7ce50b77ea64472cdb7becd8bece9c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(active, this, redirect, false, "4b7ce50b77ea64472cdb7becd8bece9c");
        } else {
            // Zero items gives 0 and one item gives 1, so a single banner does not loop. Three
            // items gives Integer.MAX_VALUE, which lets the pager scroll endlessly.
            return this.bannerItems.size() <= 1 ? this.bannerItems.size() : Integer.MAX_VALUE;
        }
    }
    // 创建view即可
    public Object instantiateItem(ViewGroup container, final int position) {
        Object[] active = new Object[]{container, position};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(active, this, redirect, false, "2560628e56b1cbae624b8ee81a97547b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(active, this, redirect, false, "2560628e56b1cbae624b8ee81a97547b");
        } else {
            // The pager position is folded onto a real index. For example, with 3 items position 7
            // gives 7 % 3 = 1, the second banner.
            final View view = this.createItemView(position % this.getBannerCount());
            container.addView(view);
            return view;
        }
    }
    // 移除对应的view
    public void destroyItem(ViewGroup container, int position, Object object) {
        Object[] active = new Object[]{container, position, object};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(active, this, redirect, false, "80dcb5445f3034a769788867ae8547a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(active, this, redirect, false, "80dcb5445f3034a769788867ae8547a1");
        } else {
            // The object is the view that instantiateItem returned as its key, so the cast holds.
            container.removeView((View) object);
        }
    }

    // 判断对象就是View，
    public boolean isViewFromObject(View view, Object object) {
        Object[] active = new Object[]{view, object};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(active, this, redirect, false, "5ff4e41042dfe6e9ccbebe337259af8c", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(active, this, redirect, false, "5ff4e41042dfe6e9ccbebe337259af8c");
        } else {
            // A page matches its key only when they are the same instance, because instantiateItem
            // uses the view itself as the key.
            return view == object;
        }
    }


    public int getBannerCount() {
        Object[] active = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(active, this, redirect, false, "6a3d7d7fb2b2492c563085e8d76cfd43", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(active, this, redirect, false, "6a3d7d7fb2b2492c563085e8d76cfd43");
        } else {
            // Returns the real number of items, unlike getCount, which may report
            // Integer.MAX_VALUE.
            return this.bannerItems.size();
        }
    }

    private View createItemView(final int position) {
        Object[] active = new Object[]{position};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(active, this, redirect, false, "8060059ebc076652af543a90fadf4fdf", 4611686018427387904L)) {
            return (View)PatchProxy.accessDispatch(active, this, redirect, false, "8060059ebc076652af543a90fadf4fdf");
        } else {
            // The view is inflated with no parent; instantiateItem attaches it to the container
            // afterwards.
            ImageView imageView = (ImageView)View.inflate(this.activity, R.layout.conch_layout_banner_imageview, (ViewGroup)null);
            // An index outside the list yields a bare view with no image and no click handler.
            if (position >= this.bannerItems.size() || position < 0) {
                return imageView;
            }
            final BannerItem bannerItem = this.bannerItems.get(position);
            // A null item or an empty image string also leaves the view without an image or click
            // handler.
            if (bannerItem != null && !TextUtils.isEmpty(bannerItem.getBannerImage())) {
                // The default banner drawable is passed as the placeholder image.
                ImageUtils.loadImageWithPlaceholder(imageView, bannerItem.getBannerImage(),
                        R.drawable.conch_icon_banner_default);
                imageView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View view) {
                        Object[] active = new Object[]{view};
                        ChangeQuickRedirect clickRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(active, this, clickRedirect, false, "e8a8effdad2655193970e5d0cf9f3ac1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(active, this, clickRedirect, false, "e8a8effdad2655193970e5d0cf9f3ac1");
                        } else {
                            // With no listener set, clicks are ignored.
                            if (BannerViewPagerAdapter.this.onClickListener != null) {
                                // Reports the folded item index, not the pager's raw position.
                                BannerViewPagerAdapter.this.onClickListener.onItemClick(bannerItem, position);
                            }

                        }
                    }
                });
            }

            return imageView;
        }
    }
}
