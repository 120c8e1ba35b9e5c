/*
 * Wraps a location object held only as Object and reads its fields by name through
 * Reflect.getFieldValue. Each getter logs any lookup or cast failure and returns 0 or false
 * instead of throwing. A caller therefore cannot tell a real zero or false from a failed read.
 */
package com.sankuai.meituan.location.collector.locator.megrez;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.collector.utils.LogUtils;
import com.sankuai.meituan.location.collector.utils.Reflect;

public class InertialLocationWrapper {
  public InertialLocationWrapper(Object location) {
    Object[] objArr = {location};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // If a patch handles the constructor, location is never assigned.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ee4ea83de4004b35049d638cc1411e0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ee4ea83de4004b35049d638cc1411e0");
      return;
    }
    this.location = location;
  }

  /**
   * Not reassigned after construction; its fields are looked up by the names used in the getters
   * below.
   */
  private Object location;
  public static ChangeQuickRedirect changeQuickRedirect;

  public double getLatitude() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25153220bbe7956281830414324f7514", 4611686018427387904L)) {
      return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25153220bbe7956281830414324f7514");
    }
    try {
      // The cast unboxes the returned Object, so a null value or a non-Double value throws, is
      // caught and logged, and yields 0.0.
      return (double) Reflect.getFieldValue(location, "latitude");
    } catch (Exception e) {
      LogUtils.log(getClass(), e);
    }

    return 0.0;
  }

  public double getLongitude() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "748173c4e04efbec42065a73a10bb38c", 4611686018427387904L)) {
      return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "748173c4e04efbec42065a73a10bb38c");
    }
    try {
      // The field name is looked up exactly as written, so it must match the wrapped class's
      // field; on failure the int 0 is returned widened to 0.0.
      return (double) Reflect.getFieldValue(location, "longtitude");
    } catch (Exception e) {
      LogUtils.log(getClass(), e);
    }

    return 0;
  }

  public boolean isExceptionHappened() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a859b10fd315a5468b662a639820cb77", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a859b10fd315a5468b662a639820cb77");
    }
    try {
      // Same unboxing pattern: a missing field or a null value yields false, which reads the same
      // as no exception.
      return (boolean) Reflect.getFieldValue(location, "isExceptionHappend");
    } catch (Exception e) {
      LogUtils.log(getClass(), e);
    }

    return false;
  }

  public int getExceptionReason() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ee3be8b4084926a1d83053d56f1f84d", 4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ee3be8b4084926a1d83053d56f1f84d");
    }
    try {
      // On failure 0 is returned, the same value as a stored reason of 0.
      return (int) Reflect.getFieldValue(location, "exceptionReason");
    } catch (Exception e) {
      LogUtils.log(getClass(), e);
    }

    return 0;
  }
}
