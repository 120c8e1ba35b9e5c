/*
 * Reports whether an int occurs among a varargs list, scanning linearly and returning on the first
 * match.
 */
package com.meituan.android.paybase.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Integers {

  public static boolean contains(int value, int... values) {
    // Robust hotfix hook: a loaded patch may replace this method's body
    if (PatchProxy.isSupport(new Object[]{value, values}, null, changeQuickRedirect, true, "b8970610db2871c7fd79f36904d6a2d1",
            4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{value, values}, null, changeQuickRedirect, true, "b8970610db2871c7fd79f36904d6a2d1");
    }
    // An explicit null array or an empty argument list gives false instead of throwing.
    if (values == null || values.length == 0) {
      return false;
    }
    // Example: contains(3, 1, 3, 5) returns true at the second element, and duplicates in the list
    // don't change the result.
    for (int item : values) {
      if (value == item) {
        return true;
      }
    }
    return false;
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
