/*
 * Keeps two tab bars in step: an inline FilterBarView and a floating FloatFilterBarView, each
 * added to the layout given for it. Both bars share one click listener, which forwards the tapped
 * tab id to the FilterBarListener with anotherQuery false. They also share one scroll listener,
 * which scrolls both category scroll views to the offset of whichever one moved. setSelectedTab,
 * setFilterTabs, reset and setFilterBtnVisible each apply the same change to both bars, so
 * initViews must have run in the constructor before any of them is called.
 */
package com.sankuai.conch.discount.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.view.FilterBarView;
import com.sankuai.conch.discount.view.FloatFilterBarView;
import com.sankuai.conch.discount.view.ObservableHorizaltalScrollView;

import java.util.List;

public class FilterBarController {

    public static ChangeQuickRedirect changeQuickRedirect;
    public FilterBarListener listener;

    public FilterBarView filterBar;
    public FloatFilterBarView floatFilterBar;

    public ObservableHorizaltalScrollView floatFilterScroll;
    public ObservableHorizaltalScrollView filterScroll;
    /**
     * Id of the highlighted tab; it keeps its previous value when setSelectedTab receives -200.
     */
    public int selectedTab;


    public interface FilterBarListener {
        /**
         * The click listener in this class always passes false for anotherQuery.
         */
        void onTabSelected(int filterPoiPos, boolean anotherQuery);
    }

    /**
     * selectedTab is applied to both bars during initViews; either layout may be null, and then
     * that bar is built but not attached anywhere.
     */
    public FilterBarController(@NonNull Context context, @NonNull int selectedTab, @NonNull ViewGroup filterBarLayout,
                               @NonNull ViewGroup floatFilterBarLayout,
                               @NonNull FilterBarListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(selectedTab), filterBarLayout, floatFilterBarLayout, listener}, this, changeQuickRedirect, false, "ca111f2743745979c0b61284b1cea651", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(selectedTab), filterBarLayout, floatFilterBarLayout, listener}, this, changeQuickRedirect, false, "ca111f2743745979c0b61284b1cea651");
            return;
        }
        this.selectedTab = selectedTab;
        this.listener = listener;
        initViews(context, filterBarLayout, floatFilterBarLayout);
    }

    private void initViews(Context context, ViewGroup filterBarLayout, ViewGroup floatFilterBarLayout) {
        if (PatchProxy.isSupport(new Object[]{context, filterBarLayout, floatFilterBarLayout}, this, changeQuickRedirect, false, "505618a236761b57e1ae6f56d7eab5c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, filterBarLayout, floatFilterBarLayout}, this, changeQuickRedirect, false, "505618a236761b57e1ae6f56d7eab5c9");
            return;
        }
        FilterBarView.OnTabItemClickListener tabItemClickListener = new FilterBarView.OnTabItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabSelected(int selectedTabId) {
                if (PatchProxy.isSupport(new Object[]{new Integer(selectedTabId)}, this, changeQuickRedirect, false, "63a738b2ac0b36208c615464f33cf747", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(selectedTabId)}, this, changeQuickRedirect, false, "63a738b2ac0b36208c615464f33cf747");
                    return;
                }
                // With a null listener, tab clicks do nothing.
                if (listener != null) {
                    FilterBarController.this.listener.onTabSelected(selectedTabId, false);
                }
            }
        };
        ObservableHorizaltalScrollView.ScrollViewListener scrollViewListener = new ObservableHorizaltalScrollView.ScrollViewListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollChanged3(ObservableHorizaltalScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (PatchProxy.isSupport(new Object[]{scrollView, new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, "1eee17ea00043cd90a13e2232b5e4793", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{scrollView, new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, "1eee17ea00043cd90a13e2232b5e4793");
                    return;
                }
                // Both views move to the same offset, including the one that reported it, so the
                // two bars always show the same stretch of tabs.
                floatFilterScroll.scrollTo(x, y);
                filterScroll.scrollTo(x, y);
            }
        };
        filterBar = new FilterBarView(context);
        filterBar.setOnTabItemClickListener(tabItemClickListener);
        if (filterBarLayout != null) {
            filterBarLayout.addView(filterBar);
        }

        floatFilterBar = new FloatFilterBarView(context);
        floatFilterBar.setOnTabItemClickListener(tabItemClickListener);
        if (floatFilterBarLayout != null) {
            floatFilterBarLayout.addView(floatFilterBar);
        }
        //初始化选中的条目
        setSelectedTab(selectedTab);

        // These fields must be assigned before the listener is attached, since onScrollChanged3
        // scrolls both views through them.
        filterScroll = filterBar.getFilterCategoryScrollView();
        floatFilterScroll = floatFilterBar.getFilterCategoryScrollView();
        filterScroll.setScrollViewListener(scrollViewListener);
        floatFilterScroll.setScrollViewListener(scrollViewListener);


    }


    public void setSelectedTab(int tab) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tab)}, this, changeQuickRedirect, false, "2ae1db5ca6abd3de5c5b023768278a71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tab)}, this, changeQuickRedirect, false, "2ae1db5ca6abd3de5c5b023768278a71");
            return;
        }
        // -200 leaves the selection and both bars unchanged; for example, after
        // setSelectedTab(-200) a selectedTab of 3 stays 3.
        if (tab == -200) return;
        selectedTab = tab;
        filterBar.setTabItemStatus(selectedTab);
        floatFilterBar.setTabItemStatus(selectedTab);
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Both bars receive the same list, the inline one through setFilterPoiList and the floating
     * one through setFilterTabs.
     */
    public void setFilterTabs(List<String> tabs) {
        if (PatchProxy.isSupport(new Object[]{tabs}, this, changeQuickRedirect, false, "f38066673b0c7dbb679d9946a680cdff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tabs}, this, changeQuickRedirect, false, "f38066673b0c7dbb679d9946a680cdff");
            return;
        }
        filterBar.setFilterPoiList(tabs);
        floatFilterBar.setFilterTabs(tabs);
    }

    /**
     * Refreshes both bars through their own methods and leaves selectedTab as it is.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12928a22bc0872461c085799a6a75029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12928a22bc0872461c085799a6a75029");
            return;
        }
        filterBar.updateTabs();
        floatFilterBar.refreshTabs();
    }

    /**
     * The boolean is boxed as Byte 1 or 0 only for the patch check; the bars receive isShow
     * itself.
     */
    public void setFilterBtnVisible(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6ca33a21ac37e5bf08c5c57520ee5ba5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6ca33a21ac37e5bf08c5c57520ee5ba5");
            return;
        }
        filterBar.setFilterBtnVisibility(isShow);
        floatFilterBar.setFilterBtnVisibility(isShow);
    }

}
