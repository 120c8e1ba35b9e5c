/*
 * Contract for a tab cell that restyles itself when selected.
 */
package com.meituan.android.paybase.widgets.tabView;

public interface ITabItem {
  void setTabSelected(boolean selected);
}
