/*
 * Pages through an ordered list of image locations, each page being a zoomable TouchImageView that
 * the shared ImageLoader fills asynchronously. addAll writes the list and notifies the pager, and
 * getCount, getItem and instantiateItem read from that same list. Each page view is created new in
 * instantiateItem and is also the key object the pager hands back. destroyItem detaches that view,
 * and isViewFromObject matches it by identity.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * When set and PatchProxy.isSupport accepts a call, that method's work is handed to
     * accessDispatch and the body below it is skipped, whether or not it returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public DisplayImageOptions dio;
    public ImageLoader imageLoader;
    public ArrayList<String> mImageList;

    public PhotoPagerAdapter(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = PhotoPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8898030)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8898030);
            return;
        }
        // One loader instance is shared by every page, so the memory cache in dio is shared too.
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.mImageList = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = UIUtil.getScreenWidth(context);
        options.inSampleSize = 200;
        // Loading and failure both show the same placeholder drawable, so a failed load looks like
        // one that has not finished.
        this.dio = new DisplayImageOptions.Builder().cacheInMemory(true).decodingOptions(options).showImageOnLoading(R.drawable.actionbar_bg_pop_defaut).showImageOnFail(R.drawable.actionbar_bg_pop_defaut).build();
    }

    /**
     * With clear true the list is replaced, and with false the new entries are appended. For
     * example, with [a, b], addAll(false, [c]) gives three pages and addAll(true, [c]) gives one.
     * notifyDataSetChanged makes the pager call getCount again.
     */
    public void addAll(boolean clear, Collection<? extends String> images) {
        // The boolean is passed into the dispatch array as a Byte, 1 for true and 0 for false.
        Object[] objArr = new Object[]{Byte.valueOf(clear ? (byte) 1 : (byte) 0), images};
        ChangeQuickRedirect changeQuickRedirect = PhotoPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8657246)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8657246);
            return;
        }
        if (clear) {
            this.mImageList.clear();
        }
        this.mImageList.addAll(images);
        notifyDataSetChanged();
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PhotoPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1403535)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1403535);
            return;
        }
        this.mImageList.clear();
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PhotoPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13327095)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13327095)).intValue();
        }
        return this.mImageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object[] objArr = new Object[]{container, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = PhotoPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11632886)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11632886);
        }
        // Views are not reused, so every page the pager instantiates triggers a fresh displayImage
        // call.
        TouchImageView imageView = new TouchImageView(this.context);
        String image = this.mImageList.get(position);
        // The tag records which list position this view was built for.
        imageView.setTag(Integer.valueOf(position));
        if (image.startsWith("http://") || image.startsWith("https://")) {
            this.imageLoader.displayImage(image, imageView, this.dio);
        } else {
            this.imageLoader.displayImage("file://" + image, imageView, this.dio);
        }
        container.addView(imageView);
        // The view itself is returned as the page key, which is why destroyItem can cast the
        // object back to View and isViewFromObject can compare by identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Object[] objArr = new Object[]{container, Integer.valueOf(position), object};
        ChangeQuickRedirect changeQuickRedirect = PhotoPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6132502)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6132502);
            return;
        }
        container.removeView((View) object);
    }

    public String getItem(int position) {
        Object[] objArr = new Object[]{Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = PhotoPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13928368)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13928368);
        }
        // Uses the same list as getCount, so a position outside 0..getCount()-1 makes ArrayList
        // throw IndexOutOfBoundsException.
        return this.mImageList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Object[] objArr = new Object[]{view, object};
        ChangeQuickRedirect changeQuickRedirect = PhotoPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14439966)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14439966)).booleanValue();
        }
        return view == object;
    }
}
