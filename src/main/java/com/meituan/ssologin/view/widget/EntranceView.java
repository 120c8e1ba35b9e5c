/*
 * Builds a row of clickable text entries from a map of titles to click listeners, inflating a
 * layout and filling its entrance_container. Only the three-parameter constructor that takes the
 * map fills the view: it stores the context and calls addEntries, which reads that stored field,
 * so the assignment has to come first. Each kept entry becomes a TextView in the given color, and
 * a divider in the same color is placed before every entry after the first.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;
import com.meituan.ssologin.utils.DensityUtil;
import com.meituan.ssologin.utils.OnMultiClickListener;

import java.util.Iterator;
import java.util.Map;

/**
 * 添加入口
 */
public class EntranceView extends RelativeLayout {

  /**
   * Each method first asks PatchProxy whether a replacement is registered for its numeric ID; if
   * one is, the call is dispatched there and the method's own body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public Context context;
  public LinearLayout container;

  public EntranceView(Context context) {
    super(context);
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9332637)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9332637);
      return;
    }
  }

  public EntranceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 14264132)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 14264132);
      return;
    }
  }

  public EntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 10117117)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 10117117);
      return;
    }
  }

  public EntranceView(Context c, Map<String, OnMultiClickListener> map, String textColor) {
    super(c);
    if (PatchProxy.isSupport(new Object[]{c, map, textColor}, this, changeQuickRedirect, 6805874)) {
      PatchProxy.accessDispatch(new Object[]{c, map, textColor}, this, changeQuickRedirect, 6805874);
      return;
    }
    context = c;
    // Runs only after context is set, since inflate and every new TextView and divider use that
    // field.
    addEntries(map, textColor);
  }

  /**
   * Entries are added in the map's own iteration order, so a LinkedHashMap keeps insertion order
   * while a HashMap gives no fixed order. An empty map leaves the inflated container with no
   * children.
   */
  private void addEntries(Map<String, OnMultiClickListener> map, String textColor) {
    if (PatchProxy.isSupport(new Object[]{map, textColor}, this, changeQuickRedirect, 10082190)) {
      PatchProxy.accessDispatch(new Object[]{map, textColor}, this, changeQuickRedirect, 10082190);
      return;
    }
    inflate(context, R.layout.activity_entrance_view, this);
    container = (LinearLayout) findViewById(R.id.entrance_container);
    Iterator<Map.Entry<String, OnMultiClickListener>> iterator = map.entrySet().iterator();
    boolean hasEntry = false;
    while(iterator.hasNext()) {
      Map.Entry<String, OnMultiClickListener> entry = iterator.next();
      String title = entry.getKey();
      OnMultiClickListener clickListener = entry.getValue();
      // Entries with an empty or null title or a null listener are skipped without setting
      // hasEntry, so they add neither a label nor a divider.
      if (TextUtils.isEmpty(title) || clickListener == null) {
        continue;
      }
      // TextView
      TextView entrance = new TextView(context);
      entrance.setText(title);
      // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
      // textColor must be a valid color string such as #333333.
      entrance.setTextColor(Color.parseColor(textColor));
      entrance.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      // The caller's listener is wrapped in a new OnMultiClickListener whose onSingleClick passes
      // the clicked view to its onClick.
      entrance.setOnClickListener(new OnMultiClickListener() {
        @Override
        protected void onSingleClick(View v) {
          if (clickListener != null) {
            clickListener.onClick(v);
          }
        }
      });
      // View
      if (hasEntry) {
        // hasEntry is false only until the first kept entry, so three kept entries yield two
        // dividers, each 1dp wide and 20dp tall with 16dp margins on the left and right.
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor(textColor));
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 20));
        layoutParams.setMargins(DensityUtil.dip2px(context, 16), 0, DensityUtil.dip2px(context, 16), 0);
        divider.setLayoutParams(layoutParams);
        container.addView(divider);
      }
      hasEntry = true;
      container.addView(entrance);
    }
  }

}
