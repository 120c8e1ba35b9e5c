/*
 * Static helpers for the quick-publish code. They format timestamps in GMT+8 through a per-thread
 * SimpleDateFormat, map integer types, codes and order statuses to codes, color resources and
 * display strings, and pick display text from contact or address values. They also do small
 * platform tasks: hiding the soft keyboard, checking connectivity and opening notification
 * settings. Every method except the two code converters first asks PatchProxy.isSupport about a
 * replacement via changeQuickRedirect; if it says yes, the method returns
 * PatchProxy.accessDispatch's result instead of running its own body. The only state kept between
 * calls is the thread-local formatter, which formatTimestamp reconfigures on each use.
 */
package com.meituan.banma.errand.quickpublish.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class QuickCommonUtil {
    /**
     * Shared static slot that each dispatching method copies into a local before the PatchProxy
     * check; the anonymous formatter holder below declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "QuickCommonUtil";
    /**
     * Fixed UTC+8 zone, so formatted times do not follow the device's own time zone setting.
     */
    public static final TimeZone chinaTimeZone = TimeZone.getTimeZone("GMT+08:00");

    /**
     * One SimpleDateFormat per thread, because the instance is mutated in place by formatTimestamp
     * and must not be shared across threads; the initial pattern is only a starting value that
     * formatTimestamp replaces before every format.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SimpleDateFormat initialValue() {
            return createFormat();
        }

        public SimpleDateFormat createFormat() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Built lazily on each thread's first get(); it starts with the device default time
            // zone until formatTimestamp first switches it to GMT+8.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ea43696c79815af7660d09aa67a8dbf", 4611686018427387904L) ? (SimpleDateFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ea43696c79815af7660d09aa67a8dbf") : new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    // timestamp is given in seconds
    public static String formatTimestampAsMonthDay(long timestamp) {
        Object[] objArr = {new Long(timestamp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Multiplies by 1000 to get milliseconds, so an input of 1 becomes 1000 ms and formats as
        // 01月01日 08:00 in GMT+8.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "681fef721da5c4231f8c18c5c6dbd176", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "681fef721da5c4231f8c18c5c6dbd176") : formatTimestamp(1000 * timestamp, "MM月dd日 HH:mm");
    }

    public static String formatTimestamp(long timestamp, String dateFormat) {
        Object[] objArr = {new Long(timestamp), dateFormat};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "280b377c8e8d2d71fbb4dd6dbb8c8d46", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "280b377c8e8d2d71fbb4dd6dbb8c8d46");
        }
        // Reusing the thread's instance means the pattern must be applied on every call, since a
        // previous caller on the same thread may have left a different one.
        SimpleDateFormat simpleDateFormat = dateFormatHolder.get();
        simpleDateFormat.applyPattern(dateFormat);
        // The zone is set at most once per thread; later calls find it already equal and skip the
        // setter.
        if (!simpleDateFormat.getTimeZone().equals(chinaTimeZone)) {
            simpleDateFormat.setTimeZone(chinaTimeZone);
        }
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the timestamp
        // here must already be in ms.
        return simpleDateFormat.format(Long.valueOf(timestamp));
    }

    /**
     * Only type 3 has a dedicated code (1); every other type, including unknown ones, maps to 4.
     */
    public static int convertTypeToCode(int type) {
        switch (type) {
            case 3:
                return 1;
        }
        return 4;
    }

    /**
     * Partial inverse of convertTypeToCode: 1 maps back to 3, but 4 and any other code map to -1,
     * so a type-to-code-to-type round trip only restores 3.
     */
    public static int convertCodeToType(int merchantCode) {
        return merchantCode != 1 ? -1 : 3;
    }

    public static void hideKeyboard(Context context, EditText editText) {
        Object[] objArr = {context, editText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ebb6d6d3fdb11007edbf2b15a77a9e97", 4611686018427387904L)) {
            // Null context or field makes this a no-op; the input method service is looked up on
            // the application context, and the field's window token picks the window to hide the
            // keyboard from.
            if (context != null && editText != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ebb6d6d3fdb11007edbf2b15a77a9e97");
    }

    @ColorRes
    public static int getStatusColor(int status) {
        Object[] objArr = {new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Status 71, which getOrderStatusText labels as refund failed, gets the error red; every
        // other status, unknown ones included, gets the light black color.
        return ((Integer) (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "310e113906e8265b11b7f8402f0fe4b3", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "310e113906e8265b11b7f8402f0fe4b3") : status == 71 ? R.color.errand_qp_red_error : R.color.errand_qp_black_light)).intValue();
    }

    public static Map<String, Object> buildAccountParams(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7870f50cac06ea9ab9b204d60059227e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7870f50cac06ea9ab9b204d60059227e");
        }
        Map<String, Object> hashMap = new HashMap<>();
        // Type 3 yields a non-empty account name; any other type still puts the key, with an empty
        // string value.
        hashMap.put("account_type", type == 3 ? "meituan" : "");
        return hashMap;
    }

    public static String pickTextWithPreference(String addressText, String contactName, boolean isContactInfoValid) {
        Object[] objArr = {addressText, contactName, new Byte((byte) (isContactInfoValid ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The contact name wins only when the flag is true and the name is non-empty; otherwise a
        // non-empty address is used, else an empty string, so null never comes back. Either chosen
        // text has each comma replaced by 转.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b2af8aa26d721fe5a70c010a2c7b8459", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b2af8aa26d721fe5a70c010a2c7b8459") : (!isContactInfoValid || TextUtils.isEmpty(contactName)) ? !TextUtils.isEmpty(addressText) ? addressText.replace(",", "转") : "" : contactName.replace(",", "转");
    }

    public static String pickNonEmptyText(String fallbackText, String preferredText) {
        Object[] objArr = {fallbackText, preferredText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same comma replacement as above, but the second argument is tried first and the first is
        // the fallback; both empty or null gives an empty string.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cb6eb78506a9c6bfee3e1aa2a76fe9ed", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cb6eb78506a9c6bfee3e1aa2a76fe9ed") : !TextUtils.isEmpty(preferredText) ? preferredText.replace(",", "转") : !TextUtils.isEmpty(fallbackText) ? fallbackText.replace(",", "转") : "";
    }

    public static boolean isNetworkAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7598a468ed6d0b3f0ad8c923badfda48", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7598a468ed6d0b3f0ad8c923badfda48")).booleanValue();
        }
        // Any missing service, null or empty network list counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationContext.a().getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo == null || allNetworkInfo.length <= 0) {
            return false;
        }
        // True as soon as any listed network reports CONNECTED, whatever its type.
        for (NetworkInfo networkInfo : allNetworkInfo) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static void openNotificationSettings(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3f84028300a751601dba62275a940aac", 4611686018427387904L)) {
            if (activity == null) {
                return;
            }
            try {
                Intent intent = new Intent();
                // From API 26 the package is passed under the platform's app-package extra key;
                // API 21 to 25 settings read the older app_package and app_uid extras instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", activity.getPackageName());
                    intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                } else {
                    // Below API 21 the app details page is opened with the package URI.
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                }
                // Any exception from building or starting the intent, such as no activity handling
                // it, is passed to CLogUtils.a and replaced by the general settings screen. That
                // fallback start sits outside the try, so its own failure propagates to the
                // caller.
                activity.startActivity(intent);
            } catch (Exception e) {
                CLogUtils.a("NotificationUtils", (Object) e);
                activity.startActivity(new Intent("android.settings.SETTINGS"));
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3f84028300a751601dba62275a940aac");
        }
    }

    @NonNull
    public static String getOrderStatusText(int status) {
        Object[] objArr = {new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "27494c14ababdc4f7779acf23142d504", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "27494c14ababdc4f7779acf23142d504");
        }
        // Status codes map to labels: 10 awaiting payment, 20 awaiting acceptance, 30 awaiting
        // pickup, 35 arrived at pickup point, 40 awaiting delivery, 50 completed, 60 cancelled, 70
        // refunded, 71 refund failed. Any other code returns an empty string, keeping the NonNull
        // contract.
        if (status != 10) {
            if (status != 20) {
                if (status != 30) {
                    if (status != 35) {
                        if (status != 40) {
                            if (status != 50) {
                                if (status != 60) {
                                    switch (status) {
                                        case 70:
                                            return "已退款";
                                        case 71:
                                            return "退款失败";
                                        default:
                                            return "";
                                    }
                                }
                                return "已取消";
                            }
                            return "已完成";
                        }
                        return "待送达";
                    }
                    return "已到取件地";
                }
                return "待取货";
            }
            return "待接单";
        }
        return "待支付";
    }

    @NonNull
    public static String getSourceText(int sourceTag) {
        Object[] objArr = {new Integer(sourceTag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "05719e1852396ec6a891b7d59cabf2c1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "05719e1852396ec6a891b7d59cabf2c1");
        }
        // Only source tag 1 has a label; every other tag, including 0 or negatives, returns an
        // empty string.
        if (sourceTag != 1) {
            return "";
        }
        return "美团外卖";
    }
}
