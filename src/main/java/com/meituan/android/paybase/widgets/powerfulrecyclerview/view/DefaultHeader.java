/*
 * Pull-to-refresh header that switches between a status text and a spinner as the owning list
 * reports pull, release, refreshing, reset and completion. The constructors chain into the
 * three-argument one, which inflates the layout and looks up the two views every callback then
 * changes. Each method first lets PatchProxy dispatch a replacement keyed by its own string and
 * returns if one ran. Visibility and alpha of the text carry across calls: onComplete hides the
 * text, and onRelease is the only callback that makes it visible again or sets its alpha.
 */
package com.meituan.android.paybase.widgets.powerfulrecyclerview.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.widgets.CommonSpinLoadingView;
import com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.IHeaderView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultHeader extends RelativeLayout implements IHeaderView {
  /**
   * Static hook read by PatchProxy before each method body, shared by all instances.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Spinner from the inflated layout; shown only by onComplete and hidden by every other callback.
   */
  public CommonSpinLoadingView loadingView;
  public TextView statusText;

  public DefaultHeader(Context context) {
    // Delegation runs first, so the layout is already inflated before this patch check.
    this(context, null);
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "905fe4e33a1970724b10f3f89ae34ec4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "905fe4e33a1970724b10f3f89ae34ec4");
    }
  }

  public DefaultHeader(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
    Object[] objArr = {context, attributeSet};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0d31d4f1016207359beeaef846fe895", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0d31d4f1016207359beeaef846fe895");
    }
  }

  public DefaultHeader(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce5b1c8caf463c637738b4a4e3bdf1a5", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce5b1c8caf463c637738b4a4e3bdf1a5");
      return;
    }
    // Runs only when no replacement was dispatched, so both view fields are set on this path.
    initView();
  }

  private void initView() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69bd40eda1ff805c01caca457ae92e71", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69bd40eda1ff805c01caca457ae92e71");
      return;
    }
    // With this as root the inflated views become children of this RelativeLayout, so the
    // findViewById calls below can reach them.
    inflate(getContext(), R.layout.paybase__pull_to_refresh_default_header, this);
    this.loadingView = (CommonSpinLoadingView) findViewById(R.id.refreshing_icon);
    // Text view whose string, visibility and alpha the callbacks below change.
    this.statusText = (TextView) findViewById(R.id.text);
  }

  @Override // com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.IHeaderView
  public void onReset() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2be8895ab89d5458ad748815a54f8472", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2be8895ab89d5458ad748815a54f8472");
      return;
    }
    // Idle state: spinner hidden and the pull prompt shown; the text's visibility and alpha are
    // left as earlier calls set them.
    this.loadingView.hide();
    this.statusText.setText(getContext().getString(R.string.paybase__pull_to_refresh));
  }

  @Override // com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.IHeaderView
  public void onRefreshing() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "074a63afe1aea2fcab4d39bad856028b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "074a63afe1aea2fcab4d39bad856028b");
      return;
    }
    // Sets the release prompt rather than a refreshing message; visibility is untouched, so text
    // hidden by onComplete stays hidden until onRelease runs.
    this.loadingView.hide();
    this.statusText.setText(getContext().getString(R.string.paybase__release_to_refresh));
  }

  @Override // com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.IHeaderView
  public void onComplete() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b97afa32e4d0599dcc90534d4823ff8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b97afa32e4d0599dcc90534d4823ff8");
      return;
    }
    // The text is INVISIBLE, so it keeps its space and the layout does not shift when the
    // spinner appears.
    this.loadingView.show();
    this.statusText.setVisibility(View.INVISIBLE);
  }

  @Override // com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.IHeaderView
  public void onPull(float distance, float fraction) {
    Object[] objArr = {new Float(distance), new Float(fraction)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5e1905e46548ebabdf666478fc64da4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5e1905e46548ebabdf666478fc64da4");
    } else {
      // Only the spinner is hidden while pulling; distance and fraction are not used.
      this.loadingView.hide();
    }
  }

  @Override // com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.IHeaderView
  public void onRelease(float distance, float fraction) {
    Object[] objArr = {new Float(distance), new Float(fraction)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3da1b41010ab1cb64c8880bbe742b9c4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3da1b41010ab1cb64c8880bbe742b9c4");
      return;
    }
    // This undoes the INVISIBLE set by onComplete.
    this.statusText.setVisibility(View.VISIBLE);
    // Spinner is hidden on release as well, so only onComplete shows it.
    this.loadingView.hide();
    // Fade the text in with the pull progress, capped at fully opaque
    float alpha = fraction * 10.0f;
    // For example a fraction of 0.05 gives alpha 0.5, and any fraction of 0.1 or more is held at
    // 1.0; a negative fraction is not raised to zero here.
    if (alpha > 1.0f) {
      alpha = 1.0f;
    }
    // Alpha is set through the support library's ViewCompat rather than on the view directly.
    ViewCompat.setAlpha(this.statusText, alpha);
  }
}
