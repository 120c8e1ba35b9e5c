/*
 * Forwards location calls to MegrezManager, looked up by class name and called by reflection. This
 * lets these methods run when that class is absent. Each method calls one static method with
 * explicit parameter types and catches any Throwable, which it logs through LogUtils. On that path
 * it returns false, null or 0. getCurrentLocation wraps the raw result in InertialLocationWrapper,
 * and getAltitude unboxes a Float. start and stop mark the beginning and end of a session, isReady
 * reports its state, and the listener pair registers and unregisters error callbacks.
 */
package com.sankuai.meituan.location.collector.locator.megrez;

import android.location.Location;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.collector.utils.LogUtils;
import com.sankuai.meituan.location.collector.utils.Reflect;

public class MegrezManagerBridge {
  /**
   * Checked by PatchProxy before each body; when it reports support, the dispatched value is
   * returned and the reflective call never runs.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * 开关
   */
  public static boolean enabled = true;

  /**
   * The values are boxed in the argument array, but the type array names double.class and
   * int.class, so the lookup matches a target declared with primitive parameters.
   */
  public static boolean start(Location location, double accuracy, int type) {
    Object[] objArr = {location, new Double(accuracy), new Integer(type)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bae47982843ffb83a12bc68c18ce087a", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bae47982843ffb83a12bc68c18ce087a");
    }

    try {
      // The cast unboxes the returned Object; a null or non-Boolean result throws inside the try
      // and so ends up as false.
      return (boolean) Reflect.invokeStaticMethod("com.meituan.android.common.locate.megrez.MegrezManager",
              "start", new Object[]{location, accuracy, type}, new Class[]{Location.class, double.class, int.class});
    } catch (Throwable t) {
      LogUtils.log(MegrezManagerBridge.class, t);
    }
    // Reached only after a logged failure, such as a missing class, a missing method or an
    // exception thrown by the target.
    return false;
  }

  public static boolean isReady() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9d2569ec9a14a3242da26ccf6f577e2e", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9d2569ec9a14a3242da26ccf6f577e2e");
    }
    try {
      // Empty argument and type arrays select the no-argument overload.
      return (boolean) Reflect.invokeStaticMethod("com.meituan.android.common.locate.megrez.MegrezManager", "isReady",
              new Object[0], new Class[0]);
    } catch (Throwable t) {
      LogUtils.log(MegrezManagerBridge.class, t);
    }
    return false;
  }

  public static void addErrorListener(MegrezErrorBridgeListener listener) {
    Object[] objArr = {listener};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3da7407af3b8626be0e34c6569e840fb", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3da7407af3b8626be0e34c6569e840fb");
      return;
    }
    try {
      // The parameter type is given as Object.class, so the lookup only matches a target declared
      // with an Object parameter, whatever the listener's own class.
      Reflect.invokeStaticMethod("com.meituan.android.common.locate.megrez.MegrezManager",
              "addMegrezErrorListener", new Object[]{listener}, new Class[]{Object.class});
    } catch (Throwable t) {
      LogUtils.log(MegrezManagerBridge.class, t);
    }
  }

  public static void removeErrorListener(MegrezErrorBridgeListener listener) {
    Object[] objArr = {listener};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "861e55077b9b7dc88ae23b9e975b7281", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "861e55077b9b7dc88ae23b9e975b7281");
      return;
    }
    try {
      // Resolved the same way as in addErrorListener, with an Object parameter type; a failure is
      // only logged, and the caller gets no signal.
      Reflect.invokeStaticMethod("com.meituan.android.common.locate.megrez.MegrezManager",
              "removeMegrezErrorListener", new Object[]{listener}, new Class[]{Object.class});
    } catch (Throwable t) {
      LogUtils.log(MegrezManagerBridge.class, t);
    }
  }

  /**
   * Returns true whenever the reflective call does not throw; any result from the target is
   * discarded.
   */
  public static boolean stop(String reason) {
    Object[] objArr = {reason};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4aca2744e91d284bd0619568cc3c1d7a", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4aca2744e91d284bd0619568cc3c1d7a");
    }
    try {
      Reflect.invokeStaticMethod("com.meituan.android.common.locate.megrez.MegrezManager",
              "stop", new Object[]{reason}, new Class[]{String.class});
    } catch (Throwable t) {
      LogUtils.log(MegrezManagerBridge.class, t);
      return false;
    }
    return true;
  }

  public static InertialLocationWrapper getCurrentLocation() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ebc9b19830ca98e2fee6ee7b2062b925", 4611686018427387904L)) {
      return (InertialLocationWrapper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ebc9b19830ca98e2fee6ee7b2062b925");
    }
    // Stays null when the call fails or the target returns null, and both cases give the caller
    // null.
    Object object = null;
    try {
      object = Reflect.invokeStaticMethod("com.meituan.android.common.locate.megrez.MegrezManager",
              "getCurrentLocation", new Object[0], new Class[0]);
    } catch (Throwable t) {
      LogUtils.log(MegrezManagerBridge.class, t);
    }
    if (object == null) {
      return null;
    }
    // Only a non-null result is wrapped; the wrapper gets the raw object from the other class.
    return new InertialLocationWrapper(object);
  }

  /**
   * Returns 0 both on failure and on a null result, so a caller cannot tell these apart from a
   * real reading of 0.
   */
  public static float getAltitude() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cc9751dd22e9906f50fac728cd2e1338", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cc9751dd22e9906f50fac728cd2e1338");
    }
    Object object = null;
    try {
      object = Reflect.invokeStaticMethod("com.meituan.android.common.locate.megrez.MegrezManager",
              "getAltitude", new Object[0], new Class[0]);
    } catch (Throwable t) {
      LogUtils.log(MegrezManagerBridge.class, t);
    }
    if (object == null) {
      return 0;
    }
    // This cast sits outside the try, so a result that is not a Float throws ClassCastException to
    // the caller instead of being logged.
    return ((Float) object).floatValue();
  }
}
