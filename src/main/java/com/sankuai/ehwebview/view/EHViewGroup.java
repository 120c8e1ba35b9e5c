/*
 * Keeps a stack of pages on a parallax ViewPager, where each page is a ViewHolder built by the
 * factory and stored in holders at the index that matches its pager position. Going forward drops
 * every page after the current one and appends a new holder; going back moves the current item
 * back by any count that stays at or above index 0. Title, progress and title-bar calls go to the
 * holder at the current item. Touches are dropped while the pager is not idle, swiping works only
 * when dragEnabled is set, and page moves use a Scroller with a fixed duration.
 */
package com.sankuai.ehwebview.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.sankuai.ehwebview.view.parallaxviewpager.Mode;
import com.sankuai.ehwebview.view.parallaxviewpager.ParallaxViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EHViewGroup extends ParallaxViewPager {


    public PagerAdapter adapter;

    /**
     * Index i holds the page shown at pager position i, so getCurrentItem() always indexes the
     * current holder.
     */
    public List<ViewHolder> holders;

    public ViewHolderFactory holderFactory;

    public boolean dragEnabled;

    public String title;

    /**
     * Mirrors the pager's scroll state as reported by the listener in initPager; isIdle and
     * dispatchTouchEvent read it.
     */
    public int scrollState;

    public boolean stepping; //指示正在进行history操作

    /**
     * The fields are set before init because initPager reads holders and calls the factory at
     * once.
     */
    public EHViewGroup(Context context, ViewHolderFactory holderFactory) {
        super(context);
        holders = new ArrayList();
        dragEnabled = false;
        scrollState = ViewPager.SCROLL_STATE_IDLE;
        stepping = false;
        this.holderFactory = holderFactory;
        init();
    }

    private void init() {
        initPager();
        // Keeps up to two pages on each side of the current one attached, so going back by one or
        // two pages does not rebuild their views.
        setOffscreenPageLimit(2);
        Interpolator pathInterpolator = PathInterpolatorCompat.create(0.15f, 0f, 0.08f, 1f);
        // Cubic Bezier easing with control points (0.15, 0) and (0.08, 1), so a page move starts
        // fast and settles slowly over the 400 ms set next.
        ViewPagerScroller pagerScroller = new ViewPagerScroller(getContext(), pathInterpolator);
        pagerScroller.setDuration(400);
        pagerScroller.attachTo(this);
        setOutsetFraction(1.0f);
        setMode(Mode.RIGHT_OVERLAY);
    }

    private void initPager() {
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A value other than SCROLL_STATE_IDLE here makes isIdle false, which blocks
                // touches and title updates until the pager settles.
                scrollState = state;
            }
        });
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return holders.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The holder's view is itself the page key, which isViewFromObject relies on
                // through reference equality.
                View v = holders.get(position).getView();
                // A view that is already a child of this container is not added a second time.
                if (v.getParent() != container)
                    container.addView(v, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages after the current one, and views no longer in holders (findPosition gives
                // Integer.MAX_VALUE), return POSITION_NONE, so notifyDataSetChanged drops them;
                // all other pages keep their position.
                if (findPosition(object) > getCurrentItem())
                    return POSITION_NONE;
                return super.getItemPosition(object);
            }

            private int findPosition(Object object) {
                for (int i = 0; i < holders.size(); i++) {
                    if (holders.get(i).getView() == object) return i;
                }
                return Integer.MAX_VALUE;
            }
        };
        // The first holder is added before setAdapter so that getCount is already 1, and it is
        // loaded only after the adapter is attached.
        ViewHolder holder = holderFactory.createViewHolder();
        holders.add(holder);
        setAdapter(adapter);
        holder.load();
    }

    /**
     * Runs the holder lifecycle before navigate and sets stepping, which blocks setTitle until
     * navigate clears it. The current holder is paused and then resumed.
     */
    public void step(int step) {
        if (verifyStep(step) == false) return;
        stepping = true;
        ViewHolder curHolder = holders.get(getCurrentItem());
        if (curHolder != null) {
            curHolder.pause();
            curHolder.resume();
        }
        // For a jump of two or more pages back, the holder one page past the target also gets
        // pause and resume, since navigate will land on it first.
        if (step < -1) {//提前调用下一个holder的生命周期
            int dest = getCurrentItem() + step;
            ViewHolder nxtHolder = holders.get(dest + 1);
            nxtHolder.pause();
            nxtHolder.resume();
        }
    }

    public void navigate(int step, boolean animate) {
        if (verifyStep(step) == false) return;
        // For example, with current item 3 and step -3, dest is 0.
        int dest = getCurrentItem() + step;
        if (step > 0) {
            // Only a step of 1 gets here after verifyStep, so dest ends up as the index of the
            // holder appended here.
            removeForwardHolders();
            ViewHolder holder = holderFactory.createViewHolder();
            holders.add(holder);
            adapter.notifyDataSetChanged();
        } else if (step < -1) {//提前调用下一个holder的生命周期
            // Jumps to dest + 1 without animation, so only the last page of a long jump back is
            // animated; with current 3 and step -3 this jumps to 1, then animates to 0.
            setCurrentItem(dest + 1, false);
        }
        holders.get(dest).load();
        setCurrentItem(dest, animate);
        if (animate) {
            // marks the pager as busy until the next scroll state callback arrives
            scrollState = 4;
        }
        // Clears the flag that step sets.
        stepping = false;
    }

    /**
     * Accepts only step 1 or a negative step that stays at or above index 0; with current item 2,
     * step -2 passes and step -3 fails.
     */
    private boolean verifyStep(int step) {
        if (step == 0) {
            Log.i("EHViewGroup", "verifyStep, step == 0");
            return false;
        } else if (step > 1) {
            Log.i("EHViewGroup", "verifyStep, step > 1, it is illegal because goforward only supports step 1 ！");
            return false;
        } else {
            int cur = getCurrentItem();
            if (cur + step < 0) {
                Log.i("EHViewGroup", "verifyStep, cur = " + cur + " || step = " + step + ", this goBack is illegal !");
                return false;
            }
            return true;
        }
    }

    /**
     * With 5 holders and current item 2, removes and recycles the holders at 4 and then 3, leaving
     * 3, and notifies the adapter once.
     */
    private void removeForwardHolders() {
        if (getCurrentItem() == adapter.getCount() - 1) return;
        boolean removed = false;
        while (adapter.getCount() > getCurrentItem() + 1) {
            ViewHolder holder = holders.remove(adapter.getCount() - 1);
            holder.recycle();
            removed = true;
        }
        if (removed) adapter.notifyDataSetChanged();
    }

    public boolean canStep(int step) {
        // True when current item plus step is 0 or more; with current 1, step -2 gives false.
        return !(getCurrentItem() + step <= -1);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setTitle(String t) {
        // The title is always stored, but it reaches the current holder only when the pager is
        // idle and no step is in progress.
        if (isIdle() && !stepping) {
            holders.get(getCurrentItem()).setTitle(t);
        }
        title = t;
    }

    public String getTitle() {
        return holders.get(getCurrentItem()).getTitle();
    }

    public void setProgress(int progress) {
        holders.get(getCurrentItem()).setProgress(progress);
    }

    public void setTitleBarVisible(boolean visible) {
        holders.get(getCurrentItem()).setTitleBarVisible(visible);
    }

    public void setTitleBarBackgroundColor(int color) {
        holders.get(getCurrentItem()).setTitleBarBackgroundColor(color);
    }

    public void setTitleBarTintColor(int color) {
        holders.get(getCurrentItem()).setTitleBarTintColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With drag disabled the pager neither intercepts nor handles swipes, while child views
        // still get their touches.
        if (dragEnabled == false) return false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dragEnabled == false) return false;
        return super.onInterceptTouchEvent(event);
    }

    public boolean isIdle() {
        return scrollState == ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a page move is running, every touch is dropped before it reaches the pager or its
        // children.
        if (isIdle())
            return super.dispatchTouchEvent(ev);
        return false;
    }

    public void showCurrent() {
        int pos = getCurrentItem();
        // The bounds check skips the reload when there is no valid current item.
        if (pos > -1 && pos < holders.size())
            holders.get(pos).reload();
    }

    /**
     * Makes every ViewPager smooth scroll use its own duration field, which starts at 500 and is
     * set to 400 in init, whatever duration the pager asks for.
     */
    class ViewPagerScroller extends Scroller {
        public int duration = 500;

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, duration);
        }

        /**
         * Swaps in this scroller by setting the ViewPager private mScroller field through
         * reflection; if that fails, the stack trace is printed and the pager keeps its own
         * scroller.
         */
        public void attachTo(ViewPager vp) {
            try {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(vp, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
