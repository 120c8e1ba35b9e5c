package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paybase.webview.WebViewActivity;

/**
 * Opens a link: an intent to view it, handled inside this app unless the caller lets any app
 * take it; a web link inside the app opens in the pay library's web page screen. A link that nothing handles is
 * logged and dropped.
 */
public final class UriUtils {
    private static final String TAG = "UriUtils";

    private UriUtils() {
    }

    /** The view intent for the link, or null for an empty link. */
    public static Intent buildIntent(Context context, String url, boolean inApp) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (inApp && (url.startsWith("http://") || url.startsWith("https://"))) {
            intent = new Intent(context, WebViewActivity.class).putExtra("url", url);
        } else if (inApp) {
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void openUri(Context context, String url, boolean inApp) {
        Intent intent = buildIntent(context, url, inApp);
        if (intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no handler for " + url);
        }
    }

    public static void openUri(Context context, String url) {
        openUri(context, url, true);
    }

    public static void open(Context context, String url) {
        openUri(context, url, true);
    }

    public static void a(Context context, String url) {
        openUri(context, url, true);
    }

    public static void openUrl(Context context, String url, boolean inApp) {
        openUri(context, url, inApp);
    }

    public static void openForResult(Activity activity, String url, int requestCode) {
        Intent intent = buildIntent(activity, url, true);
        if (intent == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no handler for " + url);
        }
    }

    public static void a(Activity activity, String url, int requestCode) {
        openForResult(activity, url, requestCode);
    }

    public static void openForResult(Fragment fragment, String url, int requestCode) {
        Intent intent = fragment == null ? null : buildIntent(fragment.getContext(), url, true);
        if (intent == null) {
            return;
        }
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no handler for " + url);
        }
    }
}
