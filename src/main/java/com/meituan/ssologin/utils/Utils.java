package com.meituan.ssologin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.utils.log.SsoLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Helpers of the SSO screens: log, device values, keyboard, status bar and the helpdesk contact. */
public class Utils {
    /** The helpdesk's number, which the contact dialog calls and names in its mails. */
    public static final String HELPDESK = "6000";

    public static void log(Object tag, String message) {
        SsoLog.log(tag, "%s", message);
    }

    /** The risk-control values of this device that the login requests carry. */
    public static RiskRuleLoginContext getDeviceId(Context context) {
        String uuid = AppInfo.getInstance().getDeviceId();
        if (uuid == null || uuid.isEmpty()) {
            uuid = AppInfo.getInstance().getDefaultDeviceId();
        }
        return new RiskRuleLoginContext(uuid, getDefaultDeviceId(), "android", AppInfo.getInstance().getVersion());
    }

    /** An id of this device made from its build values, for when no OneId is known yet. */
    public static String getDefaultDeviceId() {
        return UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).getBytes()).toString();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static float dpToPx(float dp, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float sp2px(float sp, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Writes a mail to the helpdesk (the user picks the mail app and the address). */
    public static void sendMail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.send_mail_to_6000));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast(activity, e.getMessage());
        }
    }

    /** Dials the helpdesk. */
    public static void callPhone(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HELPDESK)));
        } catch (Exception e) {
            showToast(activity, e.getMessage());
        }
    }

    /** The bottom sheet that mails or calls the helpdesk. */
    public static void showContactDialog(final Activity activity, final DialogManager dialogManager) {
        List<String> items = new ArrayList<>();
        items.add(activity.getString(R.string.send_mail_to_6000));
        items.add(activity.getString(R.string.tel_to_6000));
        dialogManager.showBottomSheet(items, position -> {
            dialogManager.dismissDialog();
            if (position == 0) {
                sendMail(activity);
            } else if (position == 1) {
                callPhone(activity);
            }
        });
    }

    /** Light status bar with dark icons (dark true: dark bar with light icons). */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The colour with the given alpha (0 transparent, 255 opaque). */
    public static int translucent(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
