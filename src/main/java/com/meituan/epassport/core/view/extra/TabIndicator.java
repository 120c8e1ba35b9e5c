/*
 * Shows two text tabs inflated from a layout and keeps them in step with a ViewPager: clicking a
 * tab moves the pager, and page changes recolor the tabs. Each constructor allocates the two-slot
 * tabs array and then calls initViews, which inflates the layout, fills the array and attaches the
 * click listeners. setViewPager swaps in a new page-change listener, and both that listener and
 * onTabClicked feed updateSelection, which stores selectedPosition and colors the chosen tab. Most
 * methods first offer the call to PatchProxy and skip their own body when it dispatches through
 * changeQuickRedirect.
 */
package com.meituan.epassport.core.view.extra;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TabIndicator extends LinearLayout {
    /**
     * Slot 0 holds the left tab and slot 1 the right; the array must exist before initViews runs,
     * since initViews writes both slots.
     */
    public TextView[] tabs;
    /**
     * Pager last passed to setViewPager, possibly null; onTabClicked and hasValidAdapter read it.
     */
    public ViewPager viewPager;
    /**
     * Non-null only after setViewPager got a pager with an adapter, and then it is the instance
     * registered on that pager.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Last position given to updateSelection, or -1 right after a new pager is attached; it is
     * stored before the range check there, so a value outside 0..1 can end up here while no tab
     * changes.
     */
    public int selectedPosition;
    public static ChangeQuickRedirect changeQuickRedirect;
    public TabIndicator(Context context) {
        super(context);
        // When PatchProxy reports support for this call, it runs the dispatched version and the
        // rest of the constructor is skipped.
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7976ab9f985cda52d8500772d0d8aef5", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7976ab9f985cda52d8500772d0d8aef5");
            return;
        }
        // Allocated before initViews, which stores the two found views into it.
        this.tabs = new TextView[2];
        initViews();
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if(PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e9ffc9cbb9f17e2065cc023a07ba9ed5", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e9ffc9cbb9f17e2065cc023a07ba9ed5");
            return;
        }
        this.tabs = new TextView[2];
        initViews();
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "73858750591b77df74d6646470b2c7e0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "73858750591b77df74d6646470b2c7e0");
            return;
        }
        this.tabs = new TextView[2];
        initViews();
    }

    @RequiresApi
    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if(PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "1443444b7ab87e6fb648b1026d69ab3f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "1443444b7ab87e6fb648b1026d69ab3f");
            return;
        }
        this.tabs = new TextView[2];
        initViews();
    }

    private void initViews() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9681291b11a66568e1d7b3b18ec37c1c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9681291b11a66568e1d7b3b18ec37c1c");
            return;
        }
        // Attaches the layout's children to this LinearLayout, so the findViewById calls below
        // search inside it.
        inflate(getContext(), R.layout.pretty_tab_indicator, this);

        // If the layout lacks either id, that slot stays null and getTab returns null for it,
        // which setTabClickListener and updateSelection both tolerate.
        this.tabs[0] = (TextView) findViewById(R.id.left_tab);
        this.tabs[1] = (TextView) findViewById(R.id.right_tab);

        // Listeners are set only after both slots are filled, because setTabClickListener looks
        // each view up through getTab.
        setTabClickListener(0);
        setTabClickListener(1);
    }

    @Nullable
    public TextView getTab(int index) {
        if(PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "e1760d3ebd88a82e300437b59c981ce9", 4611686018427387904L)){
            return (TextView) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "e1760d3ebd88a82e300437b59c981ce9");
        }
        // Only 0 and 1 are valid; any other index, such as 1 - 2 = -1 coming from updateSelection,
        // yields null rather than an array exception.
        if (index < 0 || index > 1) {
            return null;
        }
        return this.tabs[index];
    }

    private void setTabClickListener(final int position) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a89f8411667d42524aea799cdb7d26f3", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a89f8411667d42524aea799cdb7d26f3");
            return;
        }
        TextView textView = this.getTab(position);
        if (textView == null) {
            return;
        }

        // The lambda captures position, so each tab reports its own index.
        textView.setOnClickListener(v -> {
            if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "223c21723115a855f6df988fa0f8d012", 4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "223c21723115a855f6df988fa0f8d012");
                return;
            }
            onTabClicked(position, v);
        });
    }

    private void onTabClicked(int position, View v) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position), v}, this, changeQuickRedirect, false, "2e5a4931d61f947b0156e41b4b9e39e5", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(position), v}, this, changeQuickRedirect, false, "2e5a4931d61f947b0156e41b4b9e39e5");
            return;
        }
        // Unless the latest setViewPager call got a pager with an adapter, the listener is null and
        // clicks do nothing.
        if (pageChangeListener == null) {
            return;
        }

        // The listener is called directly so the tabs update even when the pager is already on
        // this page and reports no new selection.
        pageChangeListener.onPageSelected(position);
        // Smooth-scrolls the pager; when the page actually changes, the pager also notifies its
        // listeners, including pageChangeListener.
        viewPager.setCurrentItem(position, true);

        // Runs even when hasValidAdapter rejected the adapter inside onPageSelected, so once a
        // listener exists a click always recolors the tabs.
        updateSelection(position);
    }

    public void setSelectedTabIndicatorColor(@ColorInt int color) {
    }

    public void setTabTextColors(@ColorInt int color) {
    }

    public void setViewPager(ViewPager viewPager) {
        if(PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, "2ea6930c51b13c2bed54df2d8acadaf7", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, "2ea6930c51b13c2bed54df2d8acadaf7");
            return;
        }
        // Detach from the previous pager first, so the old pager no longer drives these tabs.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = null;
        this.viewPager = viewPager;

        // A pager without an adapter is still kept in viewPager but gets no listener; setViewPager
        // must be called again after the adapter is set to link them.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        // Reset before the current page is pushed in below.
        selectedPosition = -1;

        // A fresh listener instance is built for each attached pager.
        createPageChangeListener();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Adding a listener reports no current state, so the pager's current page is fed in by
        // hand; for a pager already on page 1 the right tab turns active at once.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    private void createPageChangeListener() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a1d3d9a7e7ee43bdbc18927075d7a74e", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a1d3d9a7e7ee43bdbc18927075d7a74e");
            return;
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "e87a6d7ddef54a4405dfe129d3102103", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "e87a6d7ddef54a4405dfe129d3102103");
                    return;
                }
                // Pages are ignored when the adapter doesn't fit the tabs: with 3 pages no tab is
                // recolored, even for page 0.
                if (!hasValidAdapter()) {
                    return;
                }

                updateSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    private void updateSelection(int position) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "665136a49c612ad89902e5779463d5d7", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "665136a49c612ad89902e5779463d5d7");
            return;
        }
        selectedPosition = position;

        TextView activeTab = getTab(position);
        // For position 0 the other tab is 1, and for 1 it is 0; any other position leaves both
        // tabs unchanged.
        TextView inactiveTab = getTab(1 - position);
        if (activeTab==null || inactiveTab == null){
            return;
        }

        activeTab.setTextColor(getResources().getColor(R.color.biz_pw_text));
        // A disabled view takes no clicks, so only the other tab can trigger onTabClicked.
        activeTab.setEnabled(false);

        inactiveTab.setTextColor(getResources().getColor(R.color.status_bar_color));
        inactiveTab.setEnabled(true);
    }

    // Only adapters with one or two pages fit the two tabs.
    private boolean hasValidAdapter() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0855e37d170dece7b89ad328fb4b1d12", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0855e37d170dece7b89ad328fb4b1d12");
        }
        // viewPager is non-null here, since this listener is only created and called after
        // setViewPager stored a pager with an adapter.
        if (viewPager.getAdapter() == null) {
            return false;
        }
        int count = viewPager.getAdapter()
                             .getCount();
        return count > 0 && count <= 2;
    }
}
