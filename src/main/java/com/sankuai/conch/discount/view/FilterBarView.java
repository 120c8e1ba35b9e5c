/*
 * Builds a horizontally scrolling row of text tabs from a list of strings, plus a separate filter
 * button, and reports taps on either to one listener. Callers pass the labels to setFilterPoiList,
 * then setTabItemStatus or updateTabs rebuilds every tab view and styles the one at
 * selectedTabIndex as active. A tap never changes the selection by itself: the listener gets the
 * tab position, or -200 for the filter button, and the caller decides whether to call
 * setTabItemStatus. Each method first asks PatchProxy whether a replacement is registered, and if
 * one is, it dispatches to that replacement and skips its own body.
 */
package com.sankuai.conch.discount.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.analyse.AnalyseUtils;

import java.util.Collection;
import java.util.List;

/**
 * tab 筛选栏
 */
public class FilterBarView extends LinearLayout {
    /**
     * Shared by every instance and checked at the top of each method. When PatchProxy reports a
     * redirect, the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Receives tab positions and the filter button's -200. It may be null, in which case taps do
     * nothing.
     */
    public OnTabItemClickListener tabItemClickListener;
    /**
     * Position of the tab drawn as active. It is read only inside updateTabs, so a value outside
     * the list leaves every tab drawn unselected.
     */
    public int selectedTabIndex;

    /**
     * Held by reference, not copied. Changes to it show nowhere until updateTabs runs again.
     */
    public List<String> filterPoiList;
    public ObservableHorizaltalScrollView filterCategoryScrollView;
    public LinearLayout categoryLayout;
    public TextView filterPoiTextView;
    public RelativeLayout filterPoiLayout;

    public FilterBarView(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c04e2d84e8c4c4a25af6f636b5cb0bc1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c04e2d84e8c4c4a25af6f636b5cb0bc1");
            return;
        }
        // The first tab starts active, so the first build highlights label 0 unless
        // setTabItemStatus picks another.
        selectedTabIndex = 0;
        initView(context);
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "963255bd37b3461e87e0dc5295125b18",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "963255bd37b3461e87e0dc5295125b18");
            return;
        }
        selectedTabIndex = 0;
        initView(context);
    }

    /**
     * Inflates the tab layout with this view as its parent and caches the children it needs. Every
     * other method dereferences these fields, so this must run first.
     */
    private void initView(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ce297fef70a116a5a64456a805204cf1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ce297fef70a116a5a64456a805204cf1");
            return;
        }
        this.context = context;
        // 加载 tab 布局文件
        inflate(context, R.layout.conch_discount_poi_list_tab, this);
        filterCategoryScrollView = findViewById(R.id.discount_poi_list_scrollView);
        categoryLayout = findViewById(R.id.discount_poi_list_category);
        filterPoiTextView = findViewById(R.id.discount_filter_poi_list_textview);
        filterPoiLayout = findViewById(R.id.discount_filter_poi_list);

        filterPoiLayout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] clickArgs = {v};
                if (PatchProxy.isSupport(clickArgs, this, changeQuickRedirect, false,
                        "86f99738d1b8b5aef036ef962e909b2e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(clickArgs, this, changeQuickRedirect, false,
                            "86f99738d1b8b5aef036ef962e909b2e");
                    return;
                }
                // With no listener set, the tap is ignored and no analytics event is logged
                // either. The event is logged only after the callback has run.
                if (tabItemClickListener != null) {
                    // 筛选按钮点击回调
                    tabItemClickListener.onTabSelected(-200);
                    AnalyseUtils.logEvent("b_agpx4sue", "DiscountFragment", "点击筛选按钮", "click");
                }
            }
        });
        // 使遮罩可点击以拦截触摸事件
        findViewById(R.id.discount_icon_common_cover).setOnClickListener(null);
    }

    /**
     * 设置 筛选 按钮的可见性
     */
    public void setFilterBtnVisibility(boolean show) {
        Object[] args = {new Byte(show ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1b9b9f33da986d13b2a38c5982e2081c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1b9b9f33da986d13b2a38c5982e2081c");
            return;
        }
        // GONE frees the button's space in the layout, unlike INVISIBLE, which would keep it.
        filterPoiLayout.setVisibility(show == true ? VISIBLE : GONE);
    }

    /**
     * 切换 tab
     */
    public void setTabItemStatus(int index) {
        Object[] args = {index};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4da665b9d172adaff45402f590cdcf03",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4da665b9d172adaff45402f590cdcf03");
            return;
        }
        // Stored before rebuilding because updateTabs reads this field. For example, index 2 with
        // three labels makes the third tab bold and green and shows its underline.
        this.selectedTabIndex = index;
        // 更新tab栏
        updateTabs();
    }

    /**
     * 设置点击事件回调
     */
    public void setOnTabItemClickListener(OnTabItemClickListener tabItemClickListener) {
        this.tabItemClickListener = tabItemClickListener;
    }

    public void setFilterPoiList(List<String> filterPoiList) {
        // Only stores the list. The caller must call updateTabs or setTabItemStatus for the labels
        // to appear.
        this.filterPoiList = filterPoiList;
    }

    // 更新tab栏
    public void updateTabs() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ca846a42752e58ccd1b0173ca780895d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ca846a42752e58ccd1b0173ca780895d");
            return;
        }
        // A null or empty list returns before removeAllViews, so the tabs from the last build stay
        // on screen.
        if (CollectionUtils.isEmpty((Collection) filterPoiList)) {
            return;
        }
        // Every call rebuilds from scratch and discards the old tab views and their listeners, so
        // no earlier selection styling ever has to be undone.
        categoryLayout.removeAllViews();
        for (int i = 0; i < filterPoiList.size(); i++) {
            // 给每个 tab 加载item 布局文件
            final View tabView = inflate(context, R.layout.conch_discount_filter_item, null);
            // Final copy of the loop counter for the click listener to capture. Tab i reports i,
            // so tapping the third label reports 2.
            final int tmp = i;
            tabView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] clickArgs = {v};
                    if (PatchProxy.isSupport(clickArgs, this, changeQuickRedirect, false,
                            "706997215e878d4ea86a71e8c90b53ef", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(clickArgs, this, changeQuickRedirect, false,
                                "706997215e878d4ea86a71e8c90b53ef");
                        return;
                    }
                    if (tabItemClickListener != null) {
                        // 点击tab回调
                        tabItemClickListener.onTabSelected(tmp);
                    }
                }
            });
            TextView textView = tabView.findViewById(R.id.discount_filter_tab_item_name);
            TextPaint tp = textView.getPaint();
            // Only the tab whose position equals selectedTabIndex gets bold text, the theme
            // colour, a visible underline and the width fix below. The others get the plain colour
            // and a hidden underline.
            if (i == selectedTabIndex) {
                // 选中状态
                textView.setText(filterPoiList.get(i));
                tp.setFakeBoldText(true);
                textView.setTextColor(getResources().getColor(R.color.conch_common_theme_green));
                tabView.findViewById(R.id.discount_filter_tab_item_underline).setVisibility(VISIBLE);
                // The text view's width is 0 until it has been measured, so the underline's
                // minimum width is set from a global layout callback instead of right away.
                textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        Object[] layoutArgs = new Object[0];
                        if (PatchProxy.isSupport(layoutArgs, this, changeQuickRedirect, false,
                                "dc178e9b76740fe25d96039a31e44ed2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(layoutArgs, this, changeQuickRedirect, false,
                                    "dc178e9b76740fe25d96039a31e44ed2");
                            return;
                        }
                        View view = tabView.findViewById(R.id.discount_filter_tab_item_underline);
                        // 下划线最小宽度与文字宽度一致
                        view.setMinimumWidth(textView.getWidth());
                        // The listener removes itself after its first run, so later layouts of the
                        // window do not run it again.
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                // 未选中状态
                tp.setFakeBoldText(false);
                textView.setText(filterPoiList.get(i));
                textView.setTextColor(getResources().getColor(R.color.conch_text_color_3));
                tabView.findViewById(R.id.discount_filter_tab_item_underline).setVisibility(GONE);
            }
            // Tabs are added in list order, so each child's position matches the index its click
            // listener reports.
            categoryLayout.addView(tabView);
        }
    }

    /**
     * Gives callers the scroll container that holds the tab row.
     */
    public ObservableHorizaltalScrollView getFilterCategoryScrollView() {
        return filterCategoryScrollView;
    }

    /**
     * 点击tab回调接口
     */
    public interface OnTabItemClickListener {
        /**
         * The index is a tab position counted from 0, or -200 when the filter button was tapped.
         */
        void onTabSelected(int index);
    }
}
