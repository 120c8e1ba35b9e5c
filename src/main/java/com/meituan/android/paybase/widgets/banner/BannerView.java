/*
 * Shows a list of items as a swipeable, cycling image carousel with radio-button indicators and
 * timed auto-advance. setData stores the items, builds a BannerViewPagerAdapter and the
 * indicators, starts the pager far from page 0 and arms the timer. It does nothing until
 * onFinishInflate has inflated the layout and found the pager and the indicator group. A Handler
 * reposts autoScrollTask every interval milliseconds, and touch, window focus and detach stop or
 * restart that chain. Most methods first offer the call to PatchProxy and skip their own body when
 * PatchProxy.isSupport returns true.
 */
package com.meituan.android.paybase.widgets.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.List;

/**
 * 图片轮播
 */
public class BannerView<T extends BannerView.BannerItem> extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to TransferUtils.a; the result is added to marginBottom to give the indicator group's
     * bottom margin.
     */
    private static final int INDICATOR_BOTTOM_MARGIN = 6;
    private RadioGroup indicatorGroup;
    private ViewPager viewPager;
    private BannerViewPagerAdapter<T> adapter;
    private Handler handler;
    private List<T> items;
    /**
     * Size of the last list that setData accepted; below 2, auto-scroll never starts and a running
     * task stops reposting itself.
     */
    private int itemCount;
    /**
     * Delay in milliseconds between auto-advances; setData replaces it only with a positive value,
     * so 0 or a negative value keeps the previous one (4000 at first).
     */
    private long interval = 4000;
    private BannerListener<T> listener;
    /**
     * The four margins come from the paybase__Banner attributes, default 0, and are copied onto
     * the pager's layout params in initViews.
     */
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;

    /**
     * Advances one page per run and reposts itself, so one posted instance keeps the carousel
     * moving until removeCallbacks or the itemCount check ends it.
     */
    Runnable autoScrollTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        //post 一次滚动一份数据，不进行 notifydatasetchange 的刷新处理
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4fc4de769bc7210692a21d0b8ffa399b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4fc4de769bc7210692a21d0b8ffa399b");
                return;
            }
            // Returning here without reposting ends the chain when fewer than two items are set.
            if (itemCount < 2) {
                return;
            }

            if (viewPager != null) {
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter != null) {
                    //轮播到最大数量值的时候，跳到第一个重新开始轮播
                    int count = adapter.getCount();
                    int nextItem = viewPager.getCurrentItem() + 1;
                    // Jumps back to page 0 only from the last adapter page; e.g. with count 5,
                    // current 4 goes to 0 and current 2 goes to 3.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() == count - 1 ? 0 : nextItem);
                }
            }

            //继续自动轮播
            handler.postDelayed(this, interval);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "29fad3c49c60d5bc03a871f3ce1884c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "29fad3c49c60d5bc03a871f3ce1884c3");
            return;
        }
        // Reads the margins once at construction, before onFinishInflate applies them; recycle
        // below releases the TypedArray.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.paybase__Banner);
        marginTop = ta.getDimensionPixelSize(R.styleable.paybase__Banner_bannerMarginTop, 0);
        marginBottom = ta.getDimensionPixelSize(R.styleable.paybase__Banner_bannerMarginBottom, 0);
        marginLeft = ta.getDimensionPixelSize(R.styleable.paybase__Banner_bannerMarginLeft, 0);
        marginRight = ta.getDimensionPixelSize(R.styleable.paybase__Banner_bannerMarginRight, 0);
        ta.recycle();
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7ebb0ef4dfe2f4ed55ef587b1f55b7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7ebb0ef4dfe2f4ed55ef587b1f55b7b");
            return;
        }
        super.onFinishInflate();
        // Attaching the inflated layout to this view makes its pager and radio group children, so
        // initViews can find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.paybase__banner_view, this, true);
        initViews();
    }


    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "329b9cbd519eac39980db145af773444", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "329b9cbd519eac39980db145af773444");
            return;
        }
        viewPager = (ViewPager) findViewById(R.id.vp_banner_item_container);
        indicatorGroup = (RadioGroup) findViewById(R.id.rg_banner_indicator);
        // Margins are set only when the children already have layout params, which are cast to
        // this RelativeLayout's LayoutParams type.
        if (viewPager.getLayoutParams() != null) {
            MarginLayoutParams lp = (LayoutParams) viewPager.getLayoutParams();
            lp.topMargin = marginTop;
            lp.bottomMargin = marginBottom;
            lp.leftMargin = marginLeft;
            lp.rightMargin = marginRight;
        }
        if (indicatorGroup.getLayoutParams() != null) {
            MarginLayoutParams lp = (LayoutParams) indicatorGroup.getLayoutParams();
            lp.bottomMargin = marginBottom + TransferUtils.a(getContext(), INDICATOR_BOTTOM_MARGIN);
        }

    }


    private boolean areViewsReady() {
        // True only when both children were found; setData and startAutoScroll do nothing while it
        // is false.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcada33ba0fe994fd64f922f81d7b154", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcada33ba0fe994fd64f922f81d7b154")).booleanValue() : (viewPager == null || indicatorGroup == null) ? false : true;
    }

    private void setupAdapter(BannerViewPagerAdapter<T> adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "b2748f649cce5543ba6f890e47a51ef7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "b2748f649cce5543ba6f890e47a51ef7");
            return;
        }
        // The adapter is kept so onPageSelected and setData can read getItemCount from it.
        this.adapter = adapter;
        ViewPager indicator = this.viewPager;
        indicator.setAdapter(adapter);
        setViewPagerListener(indicator);
        // Keeps two pages on each side of the current one alive while swiping.
        indicator.setOffscreenPageLimit(2);
    }

    private void updateIndicators(@DrawableRes int indicator, int size) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(indicator), Integer.valueOf(size)}, this, changeQuickRedirect, false, "eef8076259745849a9dc73d852e242f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(indicator), Integer.valueOf(size)}, this, changeQuickRedirect, false, "eef8076259745849a9dc73d852e242f0");
            return;
        }
        RadioGroup indicatorGroup = this.indicatorGroup;
        // With more than one item, the group is rebuilt with one RadioButton per item; otherwise
        // it is emptied and no indicator shows.
        if (size > 1) {
            indicatorGroup.removeAllViewsInLayout();
            for (int i = 0; i < size; i++) {
                RadioButton radioButton = (RadioButton) View.inflate(getContext(), R.layout.paybase__banner_indicator_item, null);
                // The indicator drawable is placed in the bottom compound-drawable slot of each
                // button.
                radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, indicator);
                indicatorGroup.addView(radioButton);
            }
        } else {
            indicatorGroup.removeAllViews();
        }
    }

    private void setViewPagerListener(ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, "cd7266e8d959af50cb790aea995b076c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, "cd7266e8d959af50cb790aea995b076c");
            return;
        }
        // Clearing first stops repeated setData calls from stacking page-change listeners on the
        // same pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "1b1b428fbe99f780b05fa1b1f484d3bf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "1b1b428fbe99f780b05fa1b1f484d3bf");
                    return;
                }
                // Pager positions run past the item count, so the remainder picks the item; e.g.
                // if getItemCount returns 3, position 121 maps to item 1.
                int mPosition = position % adapter.getItemCount();
                // Checks the radio button at the same index, so the highlighted indicator follows
                // the visible item.
                indicatorGroup.check(indicatorGroup.getChildAt(mPosition).getId());

                if (listener != null) {
                    // Reports the reduced index, not the raw pager position.
                    listener.onItemSelected(items.get(mPosition), mPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The touch listener pauses and resumes the timer but leaves gesture handling to the
        // pager.
        viewPager.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "05ed160386662c6674cb92a6cf55b0bc", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "05ed160386662c6674cb92a6cf55b0bc")).booleanValue();
                }
                return handleTouch(v, event);
            }
        });
    }

    /**
     * A move gesture removes the pending task; lifting the finger or a cancel re-arms it with a
     * full interval.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "79e02440c2ef3d32ad2c6d12601952b4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "79e02440c2ef3d32ad2c6d12601952b4")).booleanValue();
        }
        //触摸过程中暂停自动轮播，抬起时恢复自动轮播
        //返回 false，不拦截用户的手动滑动
        if (event.getAction() == MotionEvent.ACTION_MOVE) { //触摸时停止自动播放
            stopAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) { //抬起时恢复自动播放
            startAutoScroll();
        }
        // Returning false lets the ViewPager still receive the event, so manual swiping keeps
        // working.
        return false;
    }

    private void startAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "459080d9bdf3c879da3af47930d21dc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "459080d9bdf3c879da3af47930d21dc6");
            return;
        }
        // Starts only when the views exist and at least two items are set.
        if (areViewsReady() && itemCount >= 2) {
            // Removing any pending task first keeps exactly one autoScrollTask in the queue, so
            // the advance rate does not double.
            stopAutoScroll();
            if (handler == null) {
                // Created lazily on the first start and reused afterwards; the no-argument Handler
                // binds to the calling thread's Looper.
                handler = new Handler();
            }
            handler.postDelayed(autoScrollTask, interval);
        }
    }

    private void stopAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc78046af0ad3dfa087b7b994a505500", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc78046af0ad3dfa087b7b994a505500");
        } else if (handler != null) {
            // Removes every pending post of autoScrollTask; a no-op when no Handler was created
            // yet.
            handler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * 默认指示器
     */
    public void setData(List<T> items, long time, BannerListener<T> listener) {
        if (PatchProxy.isSupport(new Object[]{items, new Long(time), listener}, this, changeQuickRedirect, false, "2d38b39b21ed1353d00619165349e8f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items, new Long(time), listener}, this, changeQuickRedirect, false, "2d38b39b21ed1353d00619165349e8f7");
        } else {
            // Delegates to the four-argument setData with the default indicator drawable.
            setData(items, R.drawable.paybase__banner_indicator_rect_light, time, listener);
        }
    }

    /**
     * 自定义指示器
     */
    public void setData(List<T> list, @DrawableRes int indicator, long interval, BannerListener<T> listener) {
        if (PatchProxy.isSupport(new Object[]{list, Integer.valueOf(indicator), new Long(interval), listener}, this, changeQuickRedirect, false, "7844354361ef4e1105d83fc12e1c9d18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, Integer.valueOf(indicator), new Long(interval), listener}, this, changeQuickRedirect, false, "7844354361ef4e1105d83fc12e1c9d18");
            return;
        }
        // Called before onFinishInflate has run, the data is dropped and nothing is stored.
        if (!areViewsReady()) {
            return;
        }
        CollectionUtils.a(list);
        // When CollectionUtils.a reports true for the list, the timer stops and the whole banner
        // is hidden instead of showing an empty pager.
        if (CollectionUtils.a((Collection) list)) {
            stopAutoScroll();
            setVisibility(GONE);
            return;
        }
        this.items = list;
        this.itemCount = list.size();
        this.listener = listener;
        // Keeps the current interval unless a positive one is supplied.
        if (interval > 0) {
            this.interval = interval;
        }
        setVisibility(VISIBLE);
        // A fresh adapter per call replaces the previous one; the listener is handed to it as
        // well.
        setupAdapter(new BannerViewPagerAdapter<>(getContext(), list, listener));
        updateIndicators(indicator, list.size());
        // With several items the pager starts at 40 full rounds in; e.g. if getItemCount returns 3
        // it starts at page 120, and 120 % 3 = 0 shows the first item while still allowing
        // leftward swipes.
        if (list.size() > 1) {
            //起始位置前留出 40 轮，一开始就可以向左滑动
            viewPager.setCurrentItem(adapter.getItemCount() * 40);
        } else if (listener != null) {
            // A single item produces no page changes, so its selection is reported directly at
            // index 0.
            listener.onItemSelected(list.get(0), 0);
        }
        // Arms the timer last, after the adapter and start page are in place; it does nothing for
        // fewer than two items.
        startAutoScroll();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "14bd9f0af713d3b738e2a72de4ea719b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "14bd9f0af713d3b738e2a72de4ea719b");
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        // Pauses rotation while the window lacks focus and resumes it with a full interval when
        // focus returns.
        if (hasWindowFocus) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a937d046ded90f1f63716dfaca3814cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a937d046ded90f1f63716dfaca3814cc");
            return;
        }
        super.onDetachedFromWindow();
        // Removes the pending task so the Handler does not keep running the carousel after the
        // view leaves the window.
        stopAutoScroll();
    }

    /**
     * Items must supply an image URL through getImgUrl.
     */
    public interface BannerItem {
        String getImgUrl();
    }

    /**
     * Receives the carousel's callbacks; this class itself calls only onItemSelected, and the
     * listener is also handed to the adapter.
     */
    public interface BannerListener<T> {

        void loadImage(ImageView imageView, String url);

        void onItemSelected(T item, int position);

        void onItemShown(T item, int position);

        void onItemClicked(T item, int position);

    }
}
