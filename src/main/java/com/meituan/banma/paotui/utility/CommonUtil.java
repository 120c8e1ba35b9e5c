package com.meituan.banma.paotui.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.base.common.utils.BmServiceForegroundHelper;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.location.LocationDataBridge;
import com.meituan.banma.paotui.location.PaotuiLocationInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.modules.address.LocationTimeoutException;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.net.service.APIException;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeoutException;

public class CommonUtil {
    public static final String TAG = "CommonUtil";
    public static final TimeZone gmt8TimeZone = TimeZone.getTimeZone("GMT+08:00");
    public static final ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };
    // Input filter that strips space characters from typed text
    public static final InputFilter spaceFilter =
            (source, start, end, dest, dstart, dend) -> trimSpaces(source, start, end, dest, dstart, dend);

    public static String getProcessName() {
        return readProcessName(android.os.Process.myPid());
    }

    /** Whether this app's process is the one in the foreground. */
    public static boolean isForeground(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == android.os.Process.myPid()) {
                return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getPackageName(), getProcessName());
    }

    public static String readProcessName(int pid) {
        String target = "/proc/" + pid + "/cmdline";
        if (FileUtils.fileExists(target)) {
            try {
                StringBuilder sb = FileUtils.readFileWithEncoding(target, "UTF-8");
                if (sb != null) {
                    return sb.toString().split("\u0000")[0];
                }
            } catch (Exception e) {
                LogUtils.errorObject(TAG, e);
            }
        }
        return "";
    }

    public static String getProcessTagOfPid(int pid) {
        return getProcessTag(readProcessName(pid));
    }

    public static String getProcessTag(String processName) {
        if (AppApplication.getAppContext().getPackageName().equals(processName)) {
            return "main";
        }
        if (!TextUtils.isEmpty(processName)) {
            int colonIndex = processName.indexOf(":");
            if (colonIndex != -1) {
                processName = processName.substring(colonIndex);
            }
        } else {
            processName = "unknown";
        }
        return processName;
    }

    public static String formatDateYmd(Context context, long timeStamp) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(timeStamp));
    }

    public static void hideSoftInput(Context ctx, EditText editText) {
        if (ctx != null && editText != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getApplicationContext().getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    public static void showSoftInput(Context ctx, EditText editText) {
        if (ctx != null && editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) ctx.getApplicationContext().getSystemService("input_method");
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    }

    public static String formatTime(boolean isFuture, long timeStamp) {
        return formatTime(isFuture, timeStamp, null);
    }

    public static String formatTime(boolean isFuture, long timeStamp, String oldFormat) {
        String timeStr;
        long dif = (SntpClock.currentTimeMillis() - timeStamp) / 1000;
        SimpleDateFormat formatter = dateFormatCache.get();
        if (!formatter.getTimeZone().equals(gmt8TimeZone)) {
            formatter.setTimeZone(gmt8TimeZone);
        }
        if (isFuture) {
            if (TextUtils.isEmpty(oldFormat)) {
                formatter.applyPattern("yyyy-MM-dd HH:mm");
            } else {
                formatter.applyPattern(oldFormat);
            }
            timeStr = formatter.format(Long.valueOf(timeStamp));
        } else if (dif < 3600) {
            int intMin = Math.round(dif / 60.0f);
            if (intMin <= 0) {
                intMin = 1;
            }
            timeStr = intMin + AppApplication.appContext.getString(R.string.time_minute);
        } else if (dif < 43200) {
            int intHour = Math.round(dif / 3600.0f);
            timeStr = intHour + AppApplication.appContext.getString(R.string.time_hour);
        } else {
            formatter.applyPattern("yyyy-MM-dd HH:mm");
            timeStr = formatter.format(Long.valueOf(timeStamp));
        }
        return timeStr;
    }

    public static String formatTimeWithPattern(long time, String pattern) {
        SimpleDateFormat formatter = dateFormatCache.get();
        formatter.applyPattern(pattern);
        if (!formatter.getTimeZone().equals(gmt8TimeZone)) {
            formatter.setTimeZone(gmt8TimeZone);
        }
        return formatter.format(Long.valueOf(time));
    }

    public static String xorEncode(String raw) {
        return xorChars(raw);
    }

    public static String xorDecode(String raw) {
        return xorChars(raw);
    }

    private static String xorChars(String raw) {
        char[] rawChar = raw.toCharArray();
        char[] res = new char[rawChar.length];
        for (int i = 0; i < rawChar.length; i++) {
            res[i] = (char) (rawChar[i] ^ 17);
        }
        return new String(res);
    }

    public static String processH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.errorMessage(TAG, "H5 传递url 错误");
            return url;
        } else if (AppPrefs.getH5UrlParamsMode() != 2 || Uri.parse(url).getBooleanQueryParameter("paotui_without_params", false)) {
            return url;
        } else {
            return appendCommonParams(url);
        }
    }

    /** Gives a share image URL a scheme: a protocol-relative "//host/x.png" becomes https. */
    public static String processImageUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    public static String addCommonParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            return appendCommonParams(url);
        }
        LogUtils.errorMessage(TAG, "传递url 错误");
        return url;
    }

    private static String appendCommonParams(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Map<String, ?> params = BasicParamsModel.buildCommonParams();
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(String.valueOf(params.get(key)))) {
                if (!url.contains(key)) {
                    builder.appendQueryParameter(key, String.valueOf(params.get(key)));
                } else {
                    builder = Uri.parse(replaceQueryParam(builder.build().toString(), key, String.valueOf(params.get(key)))).buildUpon();
                }
            }
        }
        String url2 = builder.build().toString();
        if (!url2.contains("channel")) {
            builder.appendQueryParameter("channel", ApplicationContext.productName);
        }
        if (!url2.contains("userid")) {
            builder.appendQueryParameter("userid", String.valueOf(AppPrefs.getUserId()));
        }
        if (Uri.parse(url2).getQueryParameter("token") == null) {
            builder.appendQueryParameter("token", AppPrefs.getToken());
        }
        if (!url2.contains("wm_logintoken")) {
            builder.appendQueryParameter("wm_logintoken", AppPrefs.getToken());
        }
        if (!url2.contains("wm_ctype")) {
            builder.appendQueryParameter("wm_ctype", "peisongandroid");
        }
        if (!url2.contains("wm_appversion")) {
            builder.appendQueryParameter("wm_appversion", AppInfo.appVersionName);
        }
        if (!url2.contains("poilist_wm_cityid")) {
            int cityId = AppPrefs.getCityIdJarvis();
            if (cityId != 0) {
                builder.appendQueryParameter("poilist_wm_cityid", String.valueOf(cityId));
            }
        }
        PaotuiLocationInfo paotuiLocationInfo = LocationDataBridge.getLatestLocation();
        if (paotuiLocationInfo != null) {
            if (!url2.contains("wm_latitude")) {
                builder.appendQueryParameter("wm_latitude", String.valueOf(toMicroDegrees(paotuiLocationInfo.getLatitude())));
            }
            if (!url2.contains("wm_longitude")) {
                builder.appendQueryParameter("wm_longitude", String.valueOf(toMicroDegrees(paotuiLocationInfo.getLongitude())));
            }
            if (!url2.contains("wm_actual_latitude")) {
                builder.appendQueryParameter("wm_actual_latitude", String.valueOf(toMicroDegrees(paotuiLocationInfo.getLatitude())));
            }
            if (!url2.contains("wm_actual_longitude")) {
                builder.appendQueryParameter("wm_actual_longitude", String.valueOf(toMicroDegrees(paotuiLocationInfo.getLongitude())));
            }
        }
        if (!url2.contains("paotuib_h5_version")) {
            builder.appendQueryParameter("paotuib_h5_version", "v3.8.5");
        }
        // Existing values are overwritten with the current ones
        String url3 = replaceQueryParam(replaceQueryParam(replaceQueryParam(replaceQueryParam(replaceQueryParam(
                builder.build().toString(), "userid", String.valueOf(AppPrefs.getUserId())), "token",
                AppPrefs.getToken()), "wm_logintoken", AppPrefs.getToken()), "wm_ctype", "peisongandroid"),
                "wm_appversion", AppInfo.appVersionName);
        int cityId = AppPrefs.getCityIdJarvis();
        if (cityId != 0) {
            url3 = replaceQueryParam(url3, "poilist_wm_cityid", String.valueOf(cityId));
        }
        if (paotuiLocationInfo != null) {
            url3 = replaceQueryParam(replaceQueryParam(replaceQueryParam(replaceQueryParam(url3,
                    "wm_latitude", String.valueOf(toMicroDegrees(paotuiLocationInfo.getLatitude()))),
                    "wm_longitude", String.valueOf(toMicroDegrees(paotuiLocationInfo.getLongitude()))),
                    "wm_actual_latitude", String.valueOf(toMicroDegrees(paotuiLocationInfo.getLatitude()))),
                    "wm_actual_longitude", String.valueOf(toMicroDegrees(paotuiLocationInfo.getLongitude())));
        }
        return replaceQueryParam(url3, "paotuib_h5_version", "v3.8.5");
    }

    // Replaces every query pair in which one of the parts equals the name with name=value
    public static String replaceQueryParam(String url, String name, String value) {
        String[] params = url.substring(url.indexOf("?") + 1).split("&");
        String newUrl = url;
        for (String param : params) {
            String[] vars = param.split("=");
            for (String var : vars) {
                if (var.equals(name)) {
                    newUrl = newUrl.replace(param, name + "=" + value);
                    break;
                }
            }
        }
        return newUrl;
    }

    public static int toMicroDegrees(double degrees) {
        try {
            return Double.valueOf(1000000.0d * degrees).intValue();
        } catch (Exception ex) {
            LogUtils.errorMessage(TAG, Log.getStackTraceString(ex));
            return 0;
        }
    }

    public static boolean isCourier() {
        return UserModel.getInstance().getUserType() == 3;
    }

    public static void openAppMarket(Context context, String packageName) {
        try {
            String url = "market://details?id=" + packageName;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            HijackActivityApi.startActivity(context, intent);
        } catch (Exception ex) {
            LogUtils.errorStackTrace(TAG, ex);
        }
    }

    public static boolean hasDataExtra(Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        return !TextUtils.isEmpty(bundle.getString("data"));
    }

    private static CharSequence trimSpaces(CharSequence input, int start, int end, Spanned dest, int dstart, int dend) {
        int processStart;
        if (input.length() != 1) {
            StringBuilder sb = new StringBuilder();
            int i = start;
            processStart = start;
            while (i < end) {
                if (Character.isSpaceChar(input.charAt(i))) {
                    sb.append(input, processStart, i);
                    processStart = i + 1;
                }
                i++;
            }
            sb.append(input, processStart, end);
            return sb.toString();
        } else if (input.equals(" ")) {
            return "";
        } else {
            return null;
        }
    }

    public static void addSpaceFilter(EditText editText) {
        addFilter(editText, spaceFilter);
    }

    public static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] filters = editText.getFilters();
        if (filters == null || filters.length <= 0) {
            editText.setFilters(new InputFilter[]{filter});
            return;
        }
        InputFilter[] newFilts = new InputFilter[(filters.length + 1)];
        System.arraycopy(filters, 0, newFilts, 0, filters.length);
        newFilts[filters.length] = filter;
        editText.setFilters(newFilts);
    }

    public static String getErrorMessage(Throwable e) {
        if (e instanceof APIException) {
            return e.getMessage();
        }
        if (e.getCause() instanceof APIException) {
            return e.getCause().getMessage();
        }
        if ((e instanceof SocketTimeoutException) || (e instanceof TimeoutException)) {
            return "网络超时，请稍后重试~";
        }
        if (e instanceof LocationTimeoutException) {
            return "定位超时，请检查定位权限设置~";
        }
        return e instanceof IOException ? "网络异常，请稍后重试~" : "出错了，请稍后重试~";
    }

    public static boolean isNetworkError(Throwable throwable) {
        if (throwable != null && ((throwable instanceof IOException) || (throwable.getCause() instanceof IOException))) {
            return true;
        }
        if (throwable == null || (!(throwable instanceof HttpException) && !(throwable.getCause() instanceof HttpException))) {
            return false;
        }
        return true;
    }

    public static boolean isCode1001(int code) {
        return code == 1001;
    }

    public static boolean isCode1002(int code) {
        return code == 1002;
    }

    public static boolean isCode1003(int code) {
        return code == 1003;
    }

    public static boolean isCode1004(int code) {
        return code == 1004;
    }

    public static void startServiceSafely(Intent intent) {
        try {
            if (ApplicationContext.getContext().startService(intent) != null) {
                return;
            }
        } catch (Exception ex) {
            LogUtils.errorMessage(TAG, "启动Service异常，使用BmServiceForegroundHelper尝试启动。" + ex.getMessage());
        }
        BmServiceForegroundHelper.startService(ApplicationContext.getContext(), intent);
    }

    public static void startActivitySafely(@NonNull Context context, Class<?> clazz) {
        Activity topActivity = ApplicationContext.getCurrentActivity();
        if (topActivity != null) {
            HijackActivityApi.startActivity(topActivity, new Intent(topActivity, clazz));
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            HijackActivityApi.startActivity(context, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            HijackActivityApi.startActivity(context, intent);
        }
    }

    @NonNull
    public static String getOrderStatusText(int status) {
        if (status == 10) {
            return "待支付";
        }
        if (status == 20) {
            return "待接单";
        }
        if (status == 30) {
            return "待取货";
        }
        if (status == 40) {
            return "待送达";
        }
        if (status == 50) {
            return "已完成";
        }
        if (status == 60) {
            return "已取消";
        }
        if (status == 70) {
            return "已退款";
        }
        if (status != 71) {
            return "";
        }
        return "退款失败";
    }

    @NonNull
    public static String getServiceName(int serviceType) {
        if (serviceType != 1) {
            return "";
        }
        return "示例配送";
    }
}
