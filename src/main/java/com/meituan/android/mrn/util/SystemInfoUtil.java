/*
 * Collects device and process facts: whether an su binary with an owner execute or setuid bit sits
 * in /system/bin or /system/xbin, the app's primary CPU ABI and native library directory read
 * reflectively from ApplicationInfo, the .so mappings of the current process, and the ABIs the
 * device supports. Each method first offers the call to PatchProxy; when PatchProxy.isSupport is
 * true, the accessDispatch result is returned and the body is skipped. Most failures are printed
 * and turned into false, null or a partial string rather than thrown.
 */
package com.meituan.android.mrn.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemInfoUtil {
  /**
   * Redirect handed to PatchProxy.isSupport and accessDispatch by every method in this class; each
   * method copies it into a local before the check.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Returns true when either /system/bin/su or /system/xbin/su exists and hasSuPermission accepts
   * its listing. The paths are checked in that order, and an exception while checking the first is
   * printed without stopping the second check; a failure on the second gives false.
   */
  public static boolean isDeviceRooted() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ea99baf9e3f4baff8ef46d52b87717e6", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ea99baf9e3f4baff8ef46d52b87717e6")).booleanValue();
    }
    try {
      if (new File("/system/bin/su").exists() && hasSuPermission("/system/bin/su")) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      return new File("/system/xbin/su").exists() && hasSuPermission("/system/xbin/su");
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Runs ls -l on the path and looks only at the first output line. Example: a listing starting
   * -rwsr-xr-x has 's' at index 3 and gives true, while -rw-r--r-- has '-' there and gives false;
   * no output, or a line under four characters, also gives false. Every exit destroys the process
   * and closes the reader before returning or rethrowing.
   */
  private static boolean hasSuPermission(String path) {
    Object[] objArr = {path};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e6f5f857886668b83362db2591230346", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e6f5f857886668b83362db2591230346")).booleanValue();
    }
    Process process = null;
    BufferedReader bufferedReader = null;
    try {
      process = Runtime.getRuntime().exec("ls -l " + path);
      bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String readLine = bufferedReader.readLine();
      // The fourth character of "ls -l" output is the owner's execute bit ('x', or 's' for setuid).
      if (readLine != null && readLine.length() >= 4) {
        char charAt = readLine.charAt(3);
        if (charAt == 's' || charAt == 'x') {
          if (process != null) {
            process.destroy();
          }
          try {
            bufferedReader.close();
            return true;
          } catch (Exception closeException) {
            closeException.printStackTrace();
            return true;
          }
        }
      }
      if (process != null) {
        process.destroy();
      }
      try {
        bufferedReader.close();
        return false;
      } catch (Exception closeException) {
        closeException.printStackTrace();
        return false;
      }
    } catch (IOException e) {
      e.printStackTrace();
      if (process != null) {
        process.destroy();
      }
      // If exec itself threw, bufferedReader is still null here; the exception from close is
      // caught just below, so the result is still false.
      try {
        bufferedReader.close();
        return false;
      } catch (Exception closeException) {
        closeException.printStackTrace();
        return false;
      }
    } catch (Throwable throwable) {
      if (process != null) {
        process.destroy();
      }
      try {
        bufferedReader.close();
      } catch (Exception closeException) {
        closeException.printStackTrace();
      }
      // Throwables other than IOException propagate after cleanup; isDeviceRooted catches those
      // that are Exceptions.
      throw throwable;
    }
  }

  /**
   * Reads the primaryCpuAbi field of the app's ApplicationInfo through SoReflectUtil.findField. If
   * getAppContext gave null, the field is missing or the read fails, the throwable is printed and
   * null is returned.
   */
  public static String getPrimaryCpuAbi() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ddf111a04e78fc040f549af2075c2708", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ddf111a04e78fc040f549af2075c2708");
    }
    try {
      ApplicationInfo applicationInfo = getAppContext().getApplicationInfo();
      return (String) SoReflectUtil.findField(applicationInfo, "primaryCpuAbi").get(applicationInfo);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return null;
    }
  }

  /**
   * Same reflective read as getPrimaryCpuAbi, for nativeLibraryDir, with null on any failure.
   */
  public static String getNativeLibraryDir() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0104c5daf66909668eb4ccda6dc95a81", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0104c5daf66909668eb4ccda6dc95a81");
    }
    try {
      ApplicationInfo applicationInfo = getAppContext().getApplicationInfo();
      return (String) SoReflectUtil.findField(applicationInfo, "nativeLibraryDir").get(applicationInfo);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return null;
    }
  }

  /**
   * Gets the running Application without needing a Context by invoking the static
   * ActivityThread.currentApplication through reflection with a null receiver. Any failure,
   * including a null Application making getApplicationContext throw, is printed and gives null,
   * which the callers above then turn into their own null result.
   */
  private static Context getAppContext() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e341b0bff083504a482c25794db49392", 4611686018427387904L)) {
      return (Context) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e341b0bff083504a482c25794db49392");
    }
    try {
      return ((Application) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication", new Class[0]).invoke(null, new Object[0])).getApplicationContext();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return null;
    }
  }

  /**
   * Scans this process's /proc/<pid>/maps and keeps each line whose mapped path ends in .so,
   * appending them back to back with no separator. A line for libfoo.so is kept; libfoo.so.1 or an
   * anonymous mapping is not. On a read error the lines gathered so far are returned.
   */
  public static String getLoadedSoLibs() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "19626e8fc356bcabc8fbeb14419b9072", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "19626e8fc356bcabc8fbeb14419b9072");
    }
    StringBuilder sb = new StringBuilder();
    try {
      BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/maps"));
      while (true) {
        String readLine = bufferedReader.readLine();
        if (readLine != null) {
          if (readLine.endsWith(".so")) {
            sb.append(readLine);
          }
        } else {
          bufferedReader.close();
          return sb.toString();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return sb.toString();
    }
  }

  /**
   * Build.SUPPORTED_ABIS exists from API 21 (Lollipop) on; older releases get null.
   */
  public static String[] getSupportedAbis() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "128923b0c5294caaccb2337f581fd9d8", 4611686018427387904L)) {
      return (String[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "128923b0c5294caaccb2337f581fd9d8");
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return Build.SUPPORTED_ABIS;
    } else {
      return null;
    }
  }
}
