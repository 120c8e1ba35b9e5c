/*
 * Horizontal tab strip on RecyclerView that tracks one selected adapter position and restyles its
 * attached children to match on each draw. setAdapter installs a new horizontal
 * LinearLayoutManager before attaching the adapter, and setDefaultAdapterWithData fills the strip
 * with SimpleTabItem cells showing a list of strings. A click on a child stores its adapter
 * position, requests a redraw, scrolls the child toward the centre and then tells the registered
 * TabClickListener; setSelection changes the position without scrolling or notifying. onDraw is
 * also where children get this view as their click listener, so a child responds to clicks only
 * after it has been drawn once. Each method first lets PatchProxy run a replacement keyed by its
 * own string.
 */
package com.meituan.android.paybase.widgets.tabView;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TabRecycleView extends RecyclerView implements View.OnClickListener {
  /**
   * Static hook read by PatchProxy before each method body, shared by all instances.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Optional; onClick skips the callback when it is null.
   */
  public TabClickListener clickListener;
  /**
   * Adapter position of the selected tab; as an int field it starts at 0, so the first tab is
   * styled as selected before any click or setSelection, and it is not checked against the item
   * count.
   */
  public int selectedPosition;

  /**
   * Callback after a tab click with the clicked child and the position just stored, which is
   * RecyclerView.NO_POSITION if the child had no adapter position.
   */
  public interface TabClickListener {
    void onTabClick(View view, int position);
  }

  public TabRecycleView(Context context) {
    super(context);
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3fbc06857858d3c033173a24aaafd25", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3fbc06857858d3c033173a24aaafd25");
    } else {
      init();
    }
  }

  private void init() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "910f1c1d1723d3cc1354d317b4932425", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "910f1c1d1723d3cc1354d317b4932425");
    } else {
      // ViewGroups skip onDraw by default; clearing this flag makes onDraw below run, and with it
      // the selection styling and click wiring.
      setWillNotDraw(false);
    }
  }

  @Override // android.support.v7.widget.RecyclerView
  public void setAdapter(RecyclerView.Adapter adapter) {
    Object[] objArr = {adapter};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2fc8a46347ffa6378dc865609485eed", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2fc8a46347ffa6378dc865609485eed");
      return;
    }
    // Any layout manager set earlier is discarded. The new horizontal one is in
    // place before the adapter is attached.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    setLayoutManager(linearLayoutManager);
    super.setAdapter(adapter);
  }

  public TabRecycleView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Object[] objArr = {context, attributeSet};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b141e0af3fe38c63b53c22efe3f323a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b141e0af3fe38c63b53c22efe3f323a");
    } else {
      // Same setup as the one-argument constructor, run only when no replacement was dispatched.
      init();
    }
  }

  public void setTabClickListener(TabClickListener tabClickListener) {
    // Replaces any earlier listener; passing null turns click callbacks off.
    this.clickListener = tabClickListener;
  }

  @Override // android.view.View
  public void onDraw(Canvas canvas) {
    Object[] objArr = {canvas};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb0ea8f3040b44c4235f62b9b1200efb", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb0ea8f3040b44c4235f62b9b1200efb");
      return;
    }
    super.onDraw(canvas);
    int childCount = getChildCount();
    // Only attached children are visited, so tabs scrolled into view are styled when they are
    // drawn.
    for (int i = 0; i < childCount; i++) {
      View childAt = getChildAt(i);
      // Set on every draw so recycled and newly bound cells route clicks to onClick; children that
      // are not ITabItem get the listener too but are not restyled.
      childAt.setOnClickListener(this);
      if (childAt instanceof ITabItem) {
        ITabItem iTabItem = (ITabItem) childAt;
        // Example: with selectedPosition 3 and children showing positions 2 to 5, child index 1 is
        // marked selected and the other three are cleared.
        if (getPositionAt(i) == this.selectedPosition) {
          iTabItem.setTabSelected(true);
        } else {
          iTabItem.setTabSelected(false);
        }
      }
    }
  }

  @Override // android.view.View.OnClickListener
  public void onClick(View view) {
    Object[] objArr = {view};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9320694dd1d41467d7697211ee0ff39", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9320694dd1d41467d7697211ee0ff39");
      return;
    }
    // If the view has no adapter position, NO_POSITION (-1) is stored and then no child matches in
    // onDraw.
    this.selectedPosition = getChildAdapterPosition(view);
    // Requests a redraw so onDraw restyles the children for the new selection.
    invalidate();
    scrollToView(view);
    if (this.clickListener != null) {
      // Called after the position is stored, so the listener sees the new value through
      // getmSelectedPosition.
      this.clickListener.onTabClick(view, this.selectedPosition);
    }
  }

  public void setDefaultAdapterWithData(List<String> list) {
    Object[] objArr = {list};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd8f6f656385c1862334c0370d96fe11", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd8f6f656385c1862334c0370d96fe11");
    } else {
      // Goes through the overridden setAdapter, so it also replaces the layout manager;
      // selectedPosition is kept, not reset.
      setAdapter(new SimpleAdapter(list));
    }
  }

  private int getPositionAt(int childIndex) {
    Object[] objArr = {new Integer(childIndex)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // Converts a child index, the slot among attached views, into the adapter position that child
    // shows; the two differ once the strip has scrolled.
    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "948b05ead32fdd662d4155393a9b730a", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "948b05ead32fdd662d4155393a9b730a")).intValue() : getChildAdapterPosition(getChildAt(childIndex));
  }

  // Scrolls horizontally so that the given tab ends up centred in this view
  private void scrollToView(View view) {
    Object[] objArr = {view};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cec3d113e18bff055d1cadb46844a434", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cec3d113e18bff055d1cadb46844a434");
    } else {
      // Centre of this view minus its left gives its own centre in local coordinates, and the
      // tab's centre is already local, so the difference is the scroll. Example: this spans 20 to
      // 380 in its parent without padding, giving 200 - 20 = 180; a tab spanning 300 to 400 has
      // centre 350, so it scrolls by 170.
      smoothScrollBy(-(getViewCenter(this) - getLeft()) + getViewCenter(view), 0);
    }
  }

  private int getViewCenter(View view) {
    Object[] objArr = {view};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // Midpoint between the inner edges after padding, in the coordinates of the view's parent,
    // with integer division rounding down; left 10, right 110 and padding 5 on each side give (105
    // + 15) / 2 = 60.
    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f06db5bc0c4b22aaa57f00b86499230", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f06db5bc0c4b22aaa57f00b86499230")).intValue() : ((view.getRight() - view.getPaddingRight()) + (view.getLeft() + view.getPaddingLeft())) / 2;
  }

  public void setSelection(int position) {
    Object[] objArr = {new Integer(position)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ddaa945a6c63e6060bf315142eaf9d0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ddaa945a6c63e6060bf315142eaf9d0");
      return;
    }
    // Unlike onClick, this neither scrolls nor calls the listener; the new style appears when the
    // invalidated view next draws.
    this.selectedPosition = position;
    invalidate();
  }

  /**
   * Returns the last value stored by onClick or setSelection, or 0 before either runs.
   */
  public int getmSelectedPosition() {
    return this.selectedPosition;
  }

  /**
   * Adapter behind setDefaultAdapterWithData: one SimpleTabItem per string, with the string as its
   * name.
   */
  private class SimpleAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held as given, not copied; an empty list yields no cells.
     */
    public List<String> items;

    public SimpleAdapter(List<String> list) {
      // The enclosing TabRecycleView is included in the patch arguments because this is an inner
      // class.
      Object[] objArr = {TabRecycleView.this, list};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17f54b798de1f6acd13d749f0c540db5", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17f54b798de1f6acd13d749f0c540db5");
      } else {
        this.items = list;
      }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      Object[] objArr = {viewGroup, new Integer(viewType)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb2253d41dbc84ee10347d0a74fc18f3", 4611686018427387904L)) {
        return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb2253d41dbc84ee10347d0a74fc18f3");
      }
      // Each holder wraps a new SimpleTabItem built from the strip's context; no layout params are
      // set here.
      return new RecyclerView.ViewHolder(new SimpleTabItem(TabRecycleView.this.getContext())) {
        public static ChangeQuickRedirect changeQuickRedirect;
      };
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      Object[] objArr = {viewHolder, new Integer(position)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f9e8bc561e7eb478449faded5ec4d41", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f9e8bc561e7eb478449faded5ec4d41");
      } else {
        ((TextView) ((SimpleTabItem) viewHolder.itemView).findViewById(R.id.tab_item_name)).setText(this.items.get(position));
      }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      // Cell count equals the list size read on each call.
      return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a444ea1845c17403743846b5fef1c778", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a444ea1845c17403743846b5fef1c778")).intValue() : this.items.size();
    }
  }
}
