/*
 * Draws thin separator lines over a RecyclerView's items with one paint whose colour is read from
 * resources in the constructor. For each attached child, onDrawOver paints a 0.5dp line from the
 * child's bottom edge, inset 8dp on each side. The item at adapter layout position 0 also gets a
 * full-width line at the very top of the list.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;
import com.meituan.ssologin.utils.Utils;

/**
 * 分割线样式
 */
public class DeviceListDivider extends RecyclerView.ItemDecoration {
  public static ChangeQuickRedirect changeQuickRedirect;

  public Paint paint;
  public Context context;

  public DeviceListDivider(Context c) {
    // When PatchProxy reports support for this constructor, the call goes to accessDispatch and
    // context and paint stay unset.
    if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, 13866712)) {
      PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, 13866712);
      return;
    } else {
      context = c;
      paint = new Paint();
      paint.setColor(context.getResources().getColor(R.color.color_e9e9e9));
    }
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    if (PatchProxy.isSupport(new Object[]{c, parent, state}, this, changeQuickRedirect, 8511483)) {
      PatchProxy.accessDispatch(new Object[]{c, parent, state}, this, changeQuickRedirect, 8511483);
      return;
    } else {
      int childCount = parent.getChildCount();
      // With no attached children there is nothing to separate.
      if (childCount < 1) {
        return;
      }
      // At density 2, 8dp is 16px, so a 1080px-wide list draws the inset lines from x=16 to
      // x=1064.
      float left = Utils.dpToPx(8, context.getResources().getDisplayMetrics());
      float right = parent.getWidth() - Utils.dpToPx(8, context.getResources().getDisplayMetrics());
      for (int i = 0; i < childCount; i++) {
        View child = parent.getChildAt(i);
        int childPos = parent.getChildLayoutPosition(child);
        // The check uses layout position, so the top line is drawn only while item 0 is attached;
        // once it scrolls off it is no longer a child and the line goes with it.
        if (childPos == 0) {
          float startY = 0;
          float endY = startY + Utils.dpToPx(0.5f, context.getResources().getDisplayMetrics());
          // Unlike the inset lines, this one spans the full parent width; 0.5dp is 1px at density
          // 2.
          c.drawRect(0, startY, parent.getWidth(), endY, paint);
          //bottom
          startY = child.getBottom();
          endY = startY + Utils.dpToPx(0.5f, context.getResources().getDisplayMetrics());
          c.drawRect(left, startY, right, endY, paint);
        } else if (childPos == 0) {
          float startY = child.getBottom();
          float endY = startY + Utils.dpToPx(0.5f, context.getResources().getDisplayMetrics());
          c.drawRect(0, startY, parent.getWidth(), endY, paint);

        } else {
          float startY = child.getBottom();
          float endY = startY + Utils.dpToPx(0.5f, context.getResources().getDisplayMetrics());
          c.drawRect(left, startY, right, endY, paint);
        }
      }
    }
  }
}
