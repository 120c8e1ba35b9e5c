/*
 * Builds a tabbed screen. A subclass calls initContentView with tab descriptors, which inflates
 * the base layout, sets up the tab host and builds one indicator per descriptor with its badge
 * kept as the view's tag. The UI params then supply the background colour. Tab changes update
 * selection and badges before calling the onTabClicked hook, and a press on the current tab goes
 * to its fragment when that fragment listens for reselects.
 */
package com.meituan.sankuai.cep.component.zygotekit;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * This Activity is used to define an association of contents and tabs in a tabhost.
 */
public abstract class BaseTabActivity extends BaseToolbarActivity implements View.OnTouchListener, TabHost
    .OnTabChangeListener {

  /**
   * This stays null until initContentView runs. setTabBackgroundColor and setTabViewBadge check
   * for that, but onTabChanged and onTouch do not.
   */
  private SimpleFragmentTabHost mTabHost;

  public void initContentView(final ITabHostContent[] fragmentDatas, boolean isTabClickable) {
    initContentView(R.layout.zygotekit_activity_base_tab, isTabClickable);
    mTabHost = (SimpleFragmentTabHost) findViewById(android.R.id.tabhost);
    mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

    initTabHosts(fragmentDatas);
    initTabHostParams();
  }
  public void initContentView(final ITabHostContent[] fragmentDatas) {
    initContentView(fragmentDatas, false);
  }

  private void initTabHosts(final ITabHostContent[] fragmentDatas) {
    // A null array leaves the host empty and skips the current-tab and listener setup below.
    if (null == fragmentDatas) {
      return;
    }
    for (int i = 0, length = fragmentDatas.length; i < length; ++i) {
      ITabHostContent data = fragmentDatas[i];
      View tabView = View.inflate(this, R.layout.zygotekit_tab_indicator, null);
      TextView tabTitle = (TextView) tabView.findViewById(R.id.tab_title);
      tabTitle.setText(getString(data.a()));
      tabTitle.setTextColor(getResources().getColor(R.color.tab_title_color));
      ImageView tabIcon = (ImageView) tabView.findViewById(R.id.tab_icon);
      tabIcon.setImageDrawable(getResources().getDrawable(data.b()));
      BadgeView badge = (BadgeView)tabView.findViewById(R.id.tab_badge);
      badge.setTodoBadgeSize(8.0f);
      // Storing the badge as the tag lets onTabChanged and setTabViewBadge reach it from the tab's
      // index alone.
      tabView.setTag(badge);

      // The tag is the title followed by this activity's toString(), so a title such as Orders
      // gets the object's class name and hash appended.
      TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(data.a()) + toString());
      tabSpec.setIndicator(tabView);
      mTabHost.a(tabSpec, data.c(), null);
      // Child i matches descriptor i, which is how setTabViewBadge's position maps to a tab.
      mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
    }
    // The change listener is attached only after this, so selecting tab 0 here never reaches
    // onTabChanged.
    mTabHost.setCurrentTab(0);
    mTabHost.setOnTabChangedListener(this);
    //去掉分割线
    mTabHost.getTabWidget().setDividerDrawable(null);
  }

  public void initTabHostParams() {
    //设置tabhost 背景颜色
    BaseToolbarActivity.UIParams uiParams = getUIParams();
    if (uiParams != null) {
      setTabBackgroundColor(uiParams.c);
    }
  }
  @Override
  public void onTabChanged(String tabId) {
    int size = mTabHost.getTabWidget().getTabCount();
    for (int i = 0; i < size; i++) {
      View v = mTabHost.getTabWidget().getChildAt(i);
      // Only the current tab's badge is cleared. For example, with three tabs and tab 1 chosen,
      // tabs 0 and 2 keep their counts.
      if (i == mTabHost.getCurrentTab()) {
        v.setSelected(true);
        BadgeView badge = (BadgeView)mTabHost.getTabWidget().getChildAt(i).getTag();
        badge.setText(null);
      } else {
        v.setSelected(false);
      }
    }
    onTabClicked(mTabHost.getCurrentTab(), mTabHost.getCurrentTabView());
  }
  @Override
  public boolean onTouch(View v, MotionEvent motionEvent) {
    super.onTouchEvent(motionEvent);
    // Only a press on the tab that is already current counts as a reselect. Returning true then
    // consumes the touch.
    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN && v.equals(mTabHost.getCurrentTabView())){
      Fragment fragment = getCurrentFragment();
      if(fragment != null && fragment instanceof OnTabReselectListener){
        OnTabReselectListener onTabReselectListener = (OnTabReselectListener) fragment;
        onTabReselectListener.a();
        return true;
      }
    }
    return false;
  }
  public void onTabClicked(int clickedTabIndex, View clickedTabView) {
  }
  private Fragment getCurrentFragment() {
    return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
  }
  public void setTabBackgroundColor(int colorResId) {
    if (mTabHost != null) {
      mTabHost.setBackgroundColor(ContextCompat.getColor(this, colorResId));
    }
  }
  public void setTabViewBadge(int position, int badgeCount){
    if(mTabHost != null){
      ((BadgeView)mTabHost.getTabWidget().getChildAt(position).getTag()).setBadgeCount(badgeCount);
    }
  }
}
