/*
 * Opens the help page inside the app. It logs a statistics event and builds the help URL from a
 * string resource plus a query of device, app and city values. That URL is passed, encoded, as the
 * url parameter of a passport scheme link, and an activity for the link is started within the
 * app's own package.
 */
package com.meituan.passport.mtui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.meituan.passport.mtui.R;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.service.AppInfoService;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class HelpJumperUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void jumpToHelp(Context context) {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below is skipped; most methods in these files open with the same guard.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e996004db758edf26e93fafa77ee52e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e996004db758edf26e93fafa77ee52e5");
            return;
        }
        StatisticsUtils.reportEvent(context, "b_3lh98clr", "c_hvcwz3nv");

        Map<String, Object> headers = new HashMap<>();
        headers.put("referId", "0");
        headers.put("userId", -1);
        headers.put("sysName", "android");
        headers.put("sysVer", Build.VERSION.RELEASE);
        headers.put("appVer", AppInfoService.getInstance().getAppVersion());
        headers.put("locCity", PassportPlugins.getInstance().getLocationHook().getCityName());

        StringBuilder queryString = new StringBuilder();
        queryString.append(context.getString(R.string.passport_help_url)).append("?");
        // Parameters come out in HashMap iteration order, not the order they were put in.
        for (String name : headers.keySet()) {
            queryString.append(name).append("=").append(headers.get(name)).append("&");
        }
        // drop the trailing "&"
        queryString.deleteCharAt(queryString.length() - 1);
        // Encoding the whole query keeps its ?, = and & inside the single url value, e.g. a?x=1
        // becomes a%3Fx%3D1.
        String url = "passport://www.help.example/web?url=" + Uri.encode(queryString.toString());
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

}
