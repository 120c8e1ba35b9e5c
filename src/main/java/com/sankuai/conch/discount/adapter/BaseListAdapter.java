/*
 * An abstract list adapter that keeps its rows in a single ArrayList, which subclasses render in
 * getView. replaceItems, appendItems and clear change that list and call notifyDataSetChanged only
 * when they actually change it, returning whether they did. getCount, getItem and getItemAt all
 * read the same list, and getItemAt adds a bounds check on top of getItem. Each method checks
 * PatchProxy first and returns accessDispatch's result when that call is supported.
 */
package com.sankuai.conch.discount.adapter;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.widget.BaseAdapter;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The shown methods only clear and refill this list in place and never reassign it. Subclasses
   * hand this same list object to their controllers, so the controllers see every change.
   */
  @NonNull
  public ArrayList<T> items;
  @NonNull
  public Context context;

  public BaseListAdapter(@NonNull Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8d7891604440243e848b0b35d790d10e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8d7891604440243e848b0b35d790d10e");
    } else {
      this.items = new ArrayList();
      this.context = context;
    }
  }

  @MainThread
  public boolean replaceItems(@NonNull List<T> newItems) {
    if (PatchProxy.isSupport(new Object[]{newItems}, this, changeQuickRedirect, false, "6f3fa304867008baa7b8df6892314681", 4611686018427387904L)) {
      return (Boolean)PatchProxy.accessDispatch(new Object[]{newItems}, this, changeQuickRedirect, false, "6f3fa304867008baa7b8df6892314681");
    } else if (newItems != this.items) {
      this.items.clear();
      // An empty newItems still counts as a change. For example, replacing 5 rows with an empty
      // list leaves 0 rows, notifies the view and returns true.
      if (!CollectionUtils.isEmpty(newItems)) {
        this.items.addAll(newItems);
      }

      notifyDataSetChanged();
      return true;
    } else {
      return false;
    }
  }

  @MainThread
  public boolean appendItems(@NonNull List<T> newItems) {
    if (PatchProxy.isSupport(new Object[]{newItems}, this, changeQuickRedirect, false, "a367b75b8c33a05498ecb5c8dd5efd44", 4611686018427387904L)) {
      return (Boolean)PatchProxy.accessDispatch(new Object[]{newItems}, this, changeQuickRedirect, false, "a367b75b8c33a05498ecb5c8dd5efd44");
    } else if (!CollectionUtils.isEmpty(newItems)) {
      this.items.addAll(newItems);
      notifyDataSetChanged();
      return true;
    } else {
      return false;
    }
  }

  public boolean clear() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c6a2fedfca10287a4dc8dcc1c5b0e1f", 4611686018427387904L)) {
      return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c6a2fedfca10287a4dc8dcc1c5b0e1f");
    } else if (this.items.isEmpty()) {
      return false;
    } else {
      this.items.clear();
      this.notifyDataSetChanged();
      return true;
    }
  }

  public T getItemAt(int position) {
    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "94ca0a8fd0ca9b7c422c98b0478d02d5", 4611686018427387904L)) {
      return (T)PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "94ca0a8fd0ca9b7c422c98b0478d02d5");
    } else {
      // An out-of-range position returns null instead of throwing. With 3 items, positions -1 and
      // 3 give null, and position 2 gives the last item.
      return position >= 0 && position < this.items.size() ? this.getItem(position) : null;
    }
  }

  public int getCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd6653eae52618c80173f6fe3fc47c6e", 4611686018427387904L)) {
      return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd6653eae52618c80173f6fe3fc47c6e");
    } else {
      return this.items.size();
    }
  }

  public T getItem(int position) {
    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "b84e1bddc13bd0a9c9cad3297e5800fc", 4611686018427387904L)) {
      return (T)PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "b84e1bddc13bd0a9c9cad3297e5800fc");
    } else {
      // Unlike getItemAt, this has no bounds check, so ArrayList.get throws
      // IndexOutOfBoundsException for a bad position.
      return this.items.get(position);
    }
  }

  public long getItemId(int position) {
    // The id is simply the position, so after replaceItems the same id can refer to a different
    // item.
    return (long)position;
  }
}
