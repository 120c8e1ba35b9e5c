/*
 * Builds a tab screen from an array of ITabHostContent entries: each entry becomes a tab in
 * mTabHost, shown by an inflated indicator with a title, an icon and a badge, and backed by a
 * fragment class. initContentView must run first, because it creates mTabHost, which the other
 * methods read. A tab switch goes through onTabChanged, which updates selection, clears the new
 * tab's badge and calls the onTabClicked hook. A press on the tab that is already current goes
 * through onTouch to the current fragment. Each method except onTabClicked first offers its call
 * to PatchProxy through the shared static changeQuickRedirect, and skips its own body when
 * PatchProxy takes the call.
 */
package com.meituan.epassport.base;

import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseTabActivity extends BaseToolbarActivity implements View.OnTouchListener,
        TabHost.OnTabChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public SimpleFragmentTabHost mTabHost;

    public void initContentView(ITabHostContent[] contents, boolean hasStatusPadding) {
        // The arguments are boxed for PatchProxy, and the boolean is passed as the byte 1 or 0.
        Object[] objArr = {contents, new Byte(hasStatusPadding ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "e4e6aa34059a8ea7946f3a404c05eabe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "e4e6aa34059a8ea7946f3a404c05eabe");
            return;
        }
        // The order matters: the layout must be inflated before the tab host can be found, setup
        // must run before tabs are added, and the tab parameters are applied only after mTabHost
        // is set, so that setTabBackgroundColor does not skip on a null host.
        initContentView(R.layout.zygotekit_activity_base_tab, hasStatusPadding);
        this.mTabHost = (SimpleFragmentTabHost) findViewById(android.R.id.tabhost);
        this.mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        initTabHosts(contents);
        initTabHostParams();
    }

    public void initContentView(ITabHostContent[] contents) {
        Object[] objArr = {contents};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "f2c6aa737f72ef72084550b23a791043", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "f2c6aa737f72ef72084550b23a791043");
            return;
        }
        // Delegates to the two-argument form without status padding.
        initContentView(contents, false);
    }

    private void initTabHosts(ITabHostContent[] contents) {
        Object[] objArr = {contents};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "d912f1f15a38a5e4d40f4051351d561b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "d912f1f15a38a5e4d40f4051351d561b");
            return;
        }
        // A null array adds no tabs, and no tab-change listener is registered.
        if (contents != null) {
            int count = contents.length;
            int i = 0;
            while (i < count) {
                ITabHostContent content = contents[i];
                // Each tab gets its own indicator view, so its title, icon and badge can be
                // changed without affecting the other tabs.
                View indicator = View.inflate(this, R.layout.zygotekit_tab_indicator, null);
                TextView textView = (TextView) indicator.findViewById(R.id.tab_title);
                textView.setText(getString(content.getTitleResId()));
                textView.setTextColor(getResources().getColor(R.color.tab_title_color));
                ((ImageView) indicator.findViewById(R.id.tab_icon)).setImageDrawable(
                        getResources().getDrawable(content.getIconResId()));
                BadgeView badge = (BadgeView) indicator.findViewById(R.id.tab_badge);
                badge.setTodoBadgeSize(8.0f);
                // The badge is kept as the indicator's tag so it can be updated later
                indicator.setTag(badge);
                // The tab tag is the title plus this activity's toString(), so a tab titled "Home"
                // gets "Home" followed by the activity's string form; getCurrentFragment later
                // looks the fragment up by this tag.
                TabHost.TabSpec tabSpec = this.mTabHost.newTabSpec(
                        getString(content.getTitleResId()) + toString());
                tabSpec.setIndicator(indicator);
                this.mTabHost.addTab(tabSpec, content.getContentClass(), null);
                // The i-th child of the tab widget is taken to be the indicator just added, so
                // that onTouch sees touches on every tab.
                this.mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
                i++;
            }
            // The first tab is selected before the listener is registered, so this initial
            // selection does not reach onTabChanged or onTabClicked.
            this.mTabHost.setCurrentTab(0);
            this.mTabHost.setOnTabChangedListener(this);
            this.mTabHost.getTabWidget().setDividerDrawable(null);
        }
    }

    public void initTabHostParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "0a4282b7bb49e2f27b8da84b59203a9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "0a4282b7bb49e2f27b8da84b59203a9d");
            return;
        }
        // If getUIParams returns null, the tab background is left as the layout sets it.
        UIParams params = getUIParams();
        if (params != null) {
            setTabBackgroundColor(params.tintColor);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        Object[] objArr = {tabId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "4764dc659dad955d01036252e28ad55f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "4764dc659dad955d01036252e28ad55f");
            return;
        }
        // Only the current tab is marked selected; all others are cleared, and the current tab's
        // badge text is reset to null, so opening a tab clears its count.
        int tabCount = this.mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < tabCount; i++) {
            View v = this.mTabHost.getTabWidget().getChildAt(i);
            if (i == this.mTabHost.getCurrentTab()) {
                v.setSelected(true);
                ((BadgeView) this.mTabHost.getTabWidget().getChildAt(i).getTag()).setText(null);
            } else {
                v.setSelected(false);
            }
        }
        // Subclasses learn of each tab change through this hook, after the selection state is
        // updated.
        onTabClicked(this.mTabHost.getCurrentTab(), this.mTabHost.getCurrentTabView());
    }

    /**
     * This hook does nothing by default; subclasses override it.
     */
    public void onTabClicked(int currentTabIndex, View currentTabView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Object[] objArr = {v, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "86e847f244b95a4f6143acfa8864f056", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "86e847f244b95a4f6143acfa8864f056")).booleanValue();
        }
        // Touches on tab indicators reach this listener, not the activity, so the activity's own
        // onTouchEvent is called with the same event.
        super.onTouchEvent(event);
        // Only a press on the tab that is already current counts.
        // Returning false lets the tab widget go on and switch tabs as usual.
        if (event.getAction() != MotionEvent.ACTION_DOWN || !v.equals(this.mTabHost.getCurrentTabView())) {
            return false;
        }
        // A touch that reaches this point is ACTION_DOWN on the current tab; it is consumed (true)
        // only if the current fragment handles reselection.
        Fragment fragment = getCurrentFragment();
        if (fragment == null || !(fragment instanceof OnTabReselectListener)) {
            return false;
        }
        ((OnTabReselectListener) fragment).onTabReselect();
        return true;
    }

    private Fragment getCurrentFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "4df2c983744f19877fb6d560a1973e96", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "4df2c983744f19877fb6d560a1973e96");
        }
        // The lookup returns a fragment only if one was registered with the fragment manager under
        // the current tab's tag; otherwise it returns null, and onTouch returns false.
        return getSupportFragmentManager().findFragmentByTag(this.mTabHost.getCurrentTabTag());
    }

    /**
     * The argument is a color resource id, not a color value; ContextCompat resolves it. Before
     * initContentView, mTabHost is null and the call does nothing.
     */
    public void setTabBackgroundColor(@ColorRes int backgroundColorRes) {
        Object[] objArr = {new Integer(backgroundColorRes)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "97e29f4f08dd4824b3ee9cea12ad29e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "97e29f4f08dd4824b3ee9cea12ad29e6");
        } else if (this.mTabHost != null) {
            this.mTabHost.setBackgroundColor(ContextCompat.getColor(this, backgroundColorRes));
        }
    }

    /**
     * tabViewId is used as a child index of the tab widget, not as a view id: 1 targets the second
     * tab, whose indicator tag holds its BadgeView.
     */
    public void setTabViewBadge(int tabViewId, int count) {
        Object[] objArr = {new Integer(tabViewId), new Integer(count)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "c44c3b46b42fbefa8048495737892cd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "c44c3b46b42fbefa8048495737892cd7");
        } else if (this.mTabHost != null) {
            ((BadgeView) this.mTabHost.getTabWidget().getChildAt(tabViewId).getTag()).setBadgeCount(count);
        }
    }
}
