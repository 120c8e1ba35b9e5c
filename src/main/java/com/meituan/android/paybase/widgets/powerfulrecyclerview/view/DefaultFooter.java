/*
 * Builds a load-more footer from an inflated layout and starts its spinner when the owning list
 * calls showLoading. The one- and two-argument constructors chain into the three-argument one,
 * which inflates the layout and looks up the spinner. Each method first asks PatchProxy whether a
 * replacement is registered under its own key string and, if so, dispatches to it instead of
 * running its own body.
 */
package com.meituan.android.paybase.widgets.powerfulrecyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.widgets.CommonSpinLoadingView;
import com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.IFooterView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultFooter extends FrameLayout implements IFooterView {
  /**
   * Static hook passed to PatchProxy at the start of every method; it is shared by all instances
   * of this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set by initView from the inflated layout, so it is only filled on the path where no
   * replacement was dispatched in the three-argument constructor.
   */
  public CommonSpinLoadingView loadingView;

  public DefaultFooter(Context context) {
    // Delegation comes first, so the view has already been inflated by the three-argument
    // constructor before this patch check runs; a dispatch here cannot skip initView.
    this(context, null);
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99b2f20667e2943d3bc93aba1c53b0c7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99b2f20667e2943d3bc93aba1c53b0c7");
    }
  }

  public DefaultFooter(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
    Object[] objArr = {context, attributeSet};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "85a81520e915657eb7c97abc695dc828", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "85a81520e915657eb7c97abc695dc828");
    }
  }

  public DefaultFooter(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37bb7830a99261ccfa816fb048683936", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37bb7830a99261ccfa816fb048683936");
      return;
    }
    // Reached only when no replacement ran, so the layout is inflated once per instance.
    initView();
  }

  private void initView() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7176cbe85fd4daae1bedc27b819e76a4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7176cbe85fd4daae1bedc27b819e76a4");
      return;
    }
    // Passing this as root attaches the layout's views as children of this FrameLayout, which is
    // what lets the lookup on the next line find the spinner.
    inflate(getContext(), R.layout.paybase__pull_to_refresh_default_footer, this);
    this.loadingView = (CommonSpinLoadingView) findViewById(R.id.refreshing_icon);
  }

  @Override // com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.IFooterView
  public void showLoading() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf5dea35a848ae317cc1c5065bc24b1c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf5dea35a848ae317cc1c5065bc24b1c");
    } else {
      // Relies on loadingView having been set during construction.
      this.loadingView.startSpin();
    }
  }
}
