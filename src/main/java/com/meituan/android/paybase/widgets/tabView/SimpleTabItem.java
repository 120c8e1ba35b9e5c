/*
 * Single tab cell: a name label and an underline image inflated into this RelativeLayout, whose
 * look switches between selected and unselected through setTabSelected. The constructors chain
 * into the three-argument one, which inflates the layout and caches the label, the underline and
 * the label's paint. setTabSelected then changes bold, text colour and underline visibility
 * together. Each method first lets PatchProxy run a replacement keyed by its own string and skips
 * its own body if one ran.
 */
package com.meituan.android.paybase.widgets.tabView;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleTabItem extends RelativeLayout implements ITabItem {
  public static ChangeQuickRedirect changeQuickRedirect;
  public TextView nameView;
  /**
   * Paint of nameView, kept so setTabSelected can toggle fake bold on the label directly.
   */
  public TextPaint textPaint;
  public ImageView underlineView;

  public SimpleTabItem(Context context) {
    // Delegation happens first, so the layout is inflated before this patch check runs.
    this(context, null);
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8fced4244c3f623f01ec479a78b445b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8fced4244c3f623f01ec479a78b445b");
    }
  }

  public SimpleTabItem(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
    Object[] objArr = {context, attributeSet};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73f984b4e8ee564f6bcc82d70c071fac", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73f984b4e8ee564f6bcc82d70c071fac");
    }
  }

  public SimpleTabItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "324b52faab7d4d268fa817a0df14da50", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "324b52faab7d4d268fa817a0df14da50");
      return;
    }
    initView();
  }

  private void initView() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d659606e2fa5795b2f7c9cc6ca81c6d3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d659606e2fa5795b2f7c9cc6ca81c6d3");
      return;
    }
    // With this as root the layout's children are attached here, which is what lets the lookups
    // below find them.
    LayoutInflater.from(getContext()).inflate(R.layout.paybase__tab_item, this);
    this.nameView = (TextView) findViewById(R.id.tab_item_name);
    this.underlineView = (ImageView) findViewById(R.id.tab_item_underline);
    // Taken from nameView, so it depends on the label lookup above succeeding; changes to this
    // paint change how the label draws.
    this.textPaint = this.nameView.getPaint();
  }

  @Override // com.meituan.android.paybase.widgets.tabView.ITabItem
  public void setTabSelected(boolean selected) {
    // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
    Object[] objArr = {new Byte(selected ? (byte) 1 : (byte) 0)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f22156bfabcc7da55e5936b155f70a7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f22156bfabcc7da55e5936b155f70a7");
    } else if (selected) {
      // Fake bold thickens the strokes of the current font instead of switching to a bold
      // typeface.
      this.textPaint.setFakeBoldText(true);
      // Selected state: bold, the green colour resource and a visible underline.
      this.nameView.setTextColor(getResources().getColor(R.color.paybase__base_green));
      this.underlineView.setVisibility(View.VISIBLE);
    } else {
      // Unselected state reverses each of the three changes made for the selected state.
      this.textPaint.setFakeBoldText(false);
      // A deselected tab's underline is GONE and takes up no space.
      this.underlineView.setVisibility(View.GONE);
      this.nameView.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
    }
  }
}
