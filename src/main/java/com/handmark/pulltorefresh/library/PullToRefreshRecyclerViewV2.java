/*
 * Wraps a RecyclerViewCompat in a pull-to-refresh container and adds a second pair of loading
 * views besides the base header and footer layouts. createRecyclerView creates the list, which
 * every other method reads from the recyclerView field, and both extra views. When
 * show-while-refreshing is on and the adapter has items, setRefreshingInternal hides the base
 * layout and shows the matching extra view, scrolling to the first or last item. resetHeader later
 * swaps them back. Appearance and label setters copy each value onto both the base layouts and the
 * extra views.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.internal.LoadingView;
import com.handmark.pulltorefresh.library.view.RecyclerViewCompat;

/**
 * RecyclerView的可刷新容器
 */
public class  PullToRefreshRecyclerViewV2 extends PullToRefreshBase {

    /**
     * Holds footerLoadingView; unlike the header's FrameLayout, which is only a local, it is kept
     * as a protected field.
     */
    protected FrameLayout footerContainer;
    private RecyclerViewCompat recyclerView;
    /**
     * Both are created in createRecyclerView and stay GONE until setRefreshingInternal shows one
     * of them.
     */
    private LoadingView headerLoadingView;
    private LoadingView footerLoadingView;

    public PullToRefreshRecyclerViewV2(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshRecyclerViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected View createRefreshableView(final Context context, final AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    /**
     * The TypedArray read here feeds both createLoadingView calls, so it is recycled only after
     * both views exist.
     */
    protected RecyclerViewCompat createRecyclerView(Context context, AttributeSet attrs) {
        RecyclerViewCompat recyclerView = new RecyclerViewCompat(context, attrs);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);


        FrameLayout frameLayout = new FrameLayout(context);
        this.headerLoadingView = createLoadingView(context, Mode.PULL_DOWN_TO_REFRESH, a);
        frameLayout.addView(this.headerLoadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.headerLoadingView.setVisibility(View.GONE);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header loading view sits in a full-width, wrap_content FrameLayout that is passed to
        // recyclerView.a with a fixed string key.
        recyclerView.a("PullToRefreshRecyclerViewV2-loading-view",frameLayout);

        this.footerContainer = new FrameLayout(context);
        this.footerLoadingView = createLoadingView(context, Mode.PULL_UP_TO_REFRESH, a);
        this.footerContainer.addView(this.footerLoadingView,  FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.footerLoadingView.setVisibility(View.GONE);
        a.recycle();
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }
    /**
     * 重置头 需要新增的一次加载逻辑
     */
    @Override
    protected void resetHeader() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Uses the same guard as setRefreshingInternal, so a reset reverses the view swap only on
        // the path that made it.
        if(!this.getShowViewWhileRefreshing() || adapter == null || adapter.getItemCount() == 0){//没有item，走下一个条件分支
            super.resetHeader();//正常刷新
            return;
        }

        // Pull-up targets the last item and keeps the scroll value at the header height; pull-down
        // targets item 0 and negates it, e.g. a height of 120 gives -120.
        final int oldScrollValue = this.getHeaderHeight();
        final int newScrollValue;
        final int selection;
        final boolean scrollToVisible;
        final LoadingView loadingLayout;
        LoadingView disappearView;
        switch (getCurrentMode()) {
            case PULL_UP_TO_REFRESH:
                loadingLayout = getFooterLayout();
                disappearView = this.footerLoadingView;
                selection = adapter.getItemCount() - 1;
                newScrollValue = oldScrollValue;
                // The list is scrolled back only when the target item is already at the visible
                // edge, for pull-up when the last visible position equals itemCount - 1.
                scrollToVisible = recyclerView.getLastVisiblePosition() == selection;
                break;
            default:
                loadingLayout = getHeaderLayout();
                disappearView = this.headerLoadingView;
                selection = 0;
                newScrollValue = -oldScrollValue;
                scrollToVisible = recyclerView.getFirstVisiblePosition() == 0;
                break;
        }
        // Undoes the INVISIBLE state set by setRefreshingInternal before the extra view is hidden
        // and reset.
        loadingLayout.setVisibility(View.VISIBLE);
        if (scrollToVisible) {
            if(this.getState() != 3){
                recyclerView.smoothScrollToPosition(selection);
                this.setHeaderScroll(newScrollValue);
            }
        }
        disappearView.setVisibility(View.GONE);
        disappearView.reset();
        // Runs after the swap, so the base reset sees its own layout visible again.
        super.resetHeader();//super也要重置一次
    }

    @Override
    protected void setRefreshingInternal(boolean doScroll) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(!this.getShowViewWhileRefreshing() || adapter == null || adapter.getItemCount() == 0){//没有item，走下一个条件分支
            super.setRefreshingInternal(doScroll);//正常刷新
            return;
        }

        // The base setup runs without scrolling; whether to scroll is decided below from doScroll.
        super.setRefreshingInternal(false);//交由上级父类初始化

        final int newScrollValue;
        final int selection;
        final LoadingView originLoadingLayout, loadingLayout;

        switch (getCurrentMode()) {
            case PULL_UP_TO_REFRESH:
                originLoadingLayout = getFooterLayout();
                loadingLayout = this.footerLoadingView;
                selection = adapter.getItemCount() - 1;
                // Pull-up subtracts the header height from scrollY and pull-down adds it, e.g.
                // scrollY -120 with height 120 gives 0 for pull-down.
                newScrollValue = getScrollY() - getHeaderHeight();
                break;
            default:
                originLoadingLayout = getHeaderLayout();
                loadingLayout = this.headerLoadingView;
                selection = 0;
                newScrollValue = getScrollY() + getHeaderHeight();
                break;
        }

        if (doScroll) {
            setHeaderScroll(newScrollValue);
        }

        //开始设置显隐问题
        originLoadingLayout.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the base layout's space while the extra view shows and starts refreshing
        // in its place.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.refreshing();
        // With doScroll, the list moves to the target item and the container scrolls back to 0.
        if (doScroll) {
            recyclerView.smoothScrollToPosition(selection);
            smoothScrollTo(0);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Ready when the list has no children, or when the first child is adapter position 0 and
        // its top is exactly 0; a partly scrolled first item gives false.
        boolean ready = false;
        int childCount = this.recyclerView.getChildCount();
        switch(childCount){
            case 0:
                ready = true;
                break;
            default:
                if(this.recyclerView.getChildPosition(this.recyclerView.getChildAt(0)) == 0){
                    ready = this.recyclerView.getChildAt(0).getTop() == 0;
                }
                break;
        }
        return ready;
    }

    @Override
    protected boolean isReadyForPullUp() {
        boolean ready = false;
        // An empty list is always ready; otherwise ready only when the last child is the last
        // adapter item and its bottom does not pass the list's bottom.
        if(this.recyclerView.getChildCount() == 0){
            return true;
        }
        // Example: with 20 items, a last child at position 19 whose bottom is 800 against a list
        // bottom of 800 is ready; a bottom of 801 is not.
        if(this.recyclerView.getChildPosition(this.recyclerView.getChildAt(this.recyclerView.getChildCount()-1)) >= this.recyclerView.getAdapter().getItemCount()-1){
            ready = this.recyclerView.getChildAt(this.recyclerView.getChildCount()-1).getBottom() <= this.recyclerView.getBottom();
        }
        return ready;
    }

    /**
     * 设置下拉箭头的图片资源
     */
    public void setPullImageDrawable(Drawable res){
        // Each appearance setter applies the same value to the base header layout and to
        // headerLoadingView so both headers match; footerLoadingView is never changed by these
        // setters.
        this.getHeaderLayout().setPullImageDrawable(res);
        this.headerLoadingView.setPullImageDrawable(res);

        // Only the drawable setters end with refreshLoadingViewsHeight; the color and visibility
        // setters below skip it.
        this.refreshLoadingViewsHeight();//重新设置
    }

    /**
     * 设置下拉箭头的图片资源
     */
    public void setPullImageDrawable(Drawable res,boolean fromFile){
        this.getHeaderLayout().setPullImageDrawable(res,fromFile);
        this.headerLoadingView.setPullImageDrawable(res, fromFile);

        this.refreshLoadingViewsHeight();//重新设置
    }

    /**
     * 设置下拉背景图片
     */
    public void setFrameImageBackground(Drawable drawable) {
        this.getHeaderLayout().setFrameImageBackground(drawable);
        this.headerLoadingView.setFrameImageBackground(drawable);

        this.refreshLoadingViewsHeight();//重新设置
    }

    /**
     * 设置下拉时的loading图片
     */
    @Override
    public void setLoadingDrawable(Drawable res){
        this.getHeaderLayout().setLoadingDrawable(res);
        this.headerLoadingView.setLoadingDrawable(res);

        this.refreshLoadingViewsHeight();//重新设置
    }

    /**
     * 直接设置文字颜色
     */
    public void setTextColor(int color){
        this.getHeaderLayout().setTextColor(color);
        this.headerLoadingView.setTextColor(color);
    }

    /**
     * 设置箭头的隐显
     */
    public void setPullImageVisibility(int visibility){
        this.getHeaderLayout().setPullImageVisibility(visibility);
        this.headerLoadingView.setPullImageVisibility(visibility);
    }

    /**
     * 背景图片的隐显
     */
    public void setFrameImageVisibility(int visibility){
        this.getHeaderLayout().setFrameImageVisibility(visibility);
        this.headerLoadingView.setFrameImageVisibility(visibility);
    }

    /**
     * 设置文字的隐显
     */
    public void setHeaderTextVisibility(int visibility){
        this.getHeaderLayout().setHeaderTextVisibility(visibility);
        this.headerLoadingView.setHeaderTextVisibility(visibility);
    }

    /**
     * 转菊花的隐显
     */
    public void setLoadingVisibility(int visibility){
        this.getHeaderLayout().setLoadingVisibility(visibility);
        this.headerLoadingView.setLoadingVisibility(visibility);
    }

    /**
     * 拉动时视图的背景
     */
    public void setHeaderBackground(Drawable background){
        // Only the extra header view gets this background; the base header layout keeps its own.
        this.headerLoadingView.setBackgroundDrawable(background);
    }

    /**
     * 设置拉动时的文本
     * 这里有点复杂 因为此处加载了两个布局，所以需要重复进行赋值
     * @param pullLabel 拉动文本
     */
    @Override
    public void setPullLabel(String pullLabel, Mode mode) {
        // The base call updates its layouts; mode.a() then selects the extra header view and
        // mode.b() the footer view. The null checks cover the fields before createRecyclerView
        // assigns them.
        super.setPullLabel(pullLabel, mode);

        if (null != this.headerLoadingView && mode.a()) {
            this.headerLoadingView.setPullLabel(pullLabel);
        }
        if (null != this.footerLoadingView && mode.b()) {
            this.footerLoadingView.setPullLabel(pullLabel);
        }
    }

    /**
     * 设置刷新时的文本
     * 这里有点复杂 因为此处加载了两个布局，所以需要重复进行赋值
     */
    @Override
    public void setRefreshingLabel(String refreshingLabel, Mode mode) {
        // Follows the same pattern as setPullLabel, so the extra views show the same refreshing
        // text as the base layouts.
        super.setRefreshingLabel(refreshingLabel, mode);

        if (null != this.headerLoadingView && mode.a()) {
            this.headerLoadingView.setRefreshingLabel(refreshingLabel);
        }
        if (null != this.footerLoadingView && mode.b()) {
            this.footerLoadingView.setRefreshingLabel(refreshingLabel);
        }
    }

    /**
     * 设置释放时的文本
     * 这里有点复杂 因为此处加载了两个布局，所以需要重复进行赋值
     * @param releaseLabel 释放时的文本
     */
    @Override
    public void setReleaseLabel(String releaseLabel, Mode mode) {
        // Same pattern again for the release text, applied to whichever extra views the mode
        // selects.
        super.setReleaseLabel(releaseLabel, mode);

        if (null != this.headerLoadingView && mode.a()) {
            this.headerLoadingView.setReleaseLabel(releaseLabel);
        }
        if (null != this.footerLoadingView && mode.b()) {
            this.footerLoadingView.setReleaseLabel(releaseLabel);
        }
    }
}
