/*
 * Shows a list of image strings as a full-screen, swipeable popup gallery whose starting page
 * zooms out from the view that was tapped. The constructor inflates the layout, binds the pager
 * and its indicator, attaches the inner adapter and records the screen size in pixels. show()
 * stores the anchor's screen position in center, gives the list and start index to the adapter,
 * and displays the popup. The adapter reads center and the screen size to place its opening
 * animation, and a single tap on any page dismisses the whole window.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryWindow extends PopupWindow {
    /**
     * When a redirect is registered here, each method below hands its arguments to PatchProxy and
     * returns without running its own body; the inner adapter has its own field that works the
     * same way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.indicator)
    public CircleIndicator indicator;
    public SamplePagerAdapter adapter;
    /**
     * Pixel sizes read once at construction; half of each is subtracted from center to find how
     * far the zoom starts from the middle of the screen.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Screen position of the anchor's top-left corner as filled by getLocationOnScreen, x at index
     * 0 and y at index 1.
     */
    public int[] center;

    @BindView(R.id.viewpager)
    public BaseViewPager viewpager;

    public GalleryWindow(Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = GalleryWindow.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12708681)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12708681);
            return;
        }
        // Starts as (0, 0) so the adapter never reads a null array; show() replaces it before any
        // page is built.
        this.center = new int[2];
        // The popup covers the whole window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_gallery, null);
        // The bind must come before the pager and indicator are used below, because both fields
        // stay null until it runs.
        ButterKnife.bind(this, view);
        setContentView(view);
        // Colour 0 is fully transparent, so only the pages themselves are drawn over the screen.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        this.adapter = new SamplePagerAdapter();
        this.viewpager.setAdapter(this.adapter);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * pos is expected to index into drawables; a negative pos leaves the pager on its current
     * page, and because no page then matches currentPos, the zoom animation is skipped.
     */
    public void show(View anchor, List<String> drawables, int pos) {
        Object[] objArr = new Object[]{anchor, drawables, new Integer(pos)};
        ChangeQuickRedirect changeQuickRedirect = GalleryWindow.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12868986)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12868986);
            return;
        }
        this.center = new int[2];
        anchor.getLocationOnScreen(this.center);
        // The adapter is updated before setCurrentItem so the pager checks pos against the new
        // page count rather than the old one.
        this.adapter.update(drawables, pos);
        if (pos >= 0) {
            this.viewpager.setCurrentItem(pos);
        }
        // 17 is Gravity.CENTER; with zero offsets and a match-parent size, the popup fills the
        // window.
        showAtLocation(anchor, 17, 0, 0);
        // Attached after the adapter has the new list, so the indicator reads the current page
        // count.
        this.indicator.setViewPager(this.viewpager, null);
    }

    /**
     * Builds one PhotoView per image and plays the zoom-in once per update() on the page at
     * currentPos. It is its own tap listener, so a tap on any page closes the gallery.
     */
    private class SamplePagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnViewTapListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int currentPos;
        /**
         * Set once the opening zoom has run, so pages rebuilt later while swiping do not replay
         * it. update() clears it again for the next show().
         */
        public boolean init;
        public List<String> sDrawables;

        private SamplePagerAdapter() {
            Object[] objArr = new Object[]{GalleryWindow.this};
            ChangeQuickRedirect changeQuickRedirect = SamplePagerAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5988272)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5988272);
                return;
            }
            this.init = false;
        }

        /**
         * Replaces the list and the start index. notifyDataSetChanged combined with POSITION_NONE
         * makes the pager drop and rebuild every page.
         */
        public void update(List<String> drawables, int pos) {
            Object[] objArr = new Object[]{drawables, new Integer(pos)};
            ChangeQuickRedirect changeQuickRedirect = SamplePagerAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12919130)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12919130);
                return;
            }
            this.sDrawables = drawables;
            this.currentPos = pos;
            this.init = false;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = SamplePagerAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12019539)) {
                return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12019539);
            }
            // A null list, as before the first update(), gives zero pages.
            return this.sDrawables != null ? this.sDrawables.size() : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Object[] objArr = new Object[]{container, new Integer(position)};
            ChangeQuickRedirect changeQuickRedirect = SamplePagerAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11896552)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11896552);
            }
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoader.getInstance().displayImage(this.sDrawables.get(position), photoView);
            // -1 and -1 are MATCH_PARENT for width and height, so each page fills the pager.
            container.addView(photoView, -1, -1);
            // The first shown page zooms in from the anchor view's screen position.
            if (position == this.currentPos && !this.init) {
                ViewCompat.setScaleX(photoView, 0.2f);
                ViewCompat.setScaleY(photoView, 0.2f);
                // Worked example: an anchor at (100, 400) on a 1080x1920 screen gives a
                // translation of (-440, -560). The page starts at 0.2 scale near the anchor, then
                // animates to full size at the centre over 300 ms.
                ViewCompat.setTranslationX(photoView, GalleryWindow.this.center[0] - (GalleryWindow.this.screenWidth / 2));
                ViewCompat.setTranslationY(photoView, GalleryWindow.this.center[1] - (GalleryWindow.this.screenHeight / 2));
                ViewCompat.animate(photoView).translationX(0.0f).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                this.init = true;
            }
            // Every page shares this listener, so tapping any image reaches onViewTap.
            photoView.setOnViewTapListener(this);
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after each update() so they show the new list and replay the zoom.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Object[] objArr = new Object[]{container, new Integer(position), object};
            ChangeQuickRedirect changeQuickRedirect = SamplePagerAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1857624)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1857624);
                return;
            }
            // Removes the same view that instantiateItem returned, which also serves as the page
            // key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            Object[] objArr = new Object[]{view, o};
            ChangeQuickRedirect changeQuickRedirect = SamplePagerAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10994611)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10994611);
            }
            // Each page's key is its own view, so an identity check matches them.
            return view == o;
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            Object[] objArr = new Object[]{view, new Float(x), new Float(y)};
            ChangeQuickRedirect changeQuickRedirect = SamplePagerAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10011104)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10011104);
                return;
            }
            GalleryWindow.this.dismiss();
        }
    }
}
