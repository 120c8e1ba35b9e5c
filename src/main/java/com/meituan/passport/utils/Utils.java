package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Collection;

/** Helpers of the passport screens: soft keyboard, theme colours, hints and input checks. */
public class Utils {

    /** Density-independent pixels in pixels on the context's screen. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** A character that takes two columns (Chinese, Japanese, Korean and full-width forms). */
    public static boolean isDoubleWidthChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static void showSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard of the fragment's window. */
    public static void hideSoftInput(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            hideSoftInput(fragment.getActivity(), null);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideSoftInput(activity, null);
    }

    /** Hides the keyboard of the activity's window (or of the given view's window). */
    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View focus = view != null ? view : activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Closes the keyboard before a dialog covers the fragment. */
    public static void prepareForDialog(Fragment fragment) {
        hideSoftInput(fragment);
    }

    /** Closes the keyboard before the fragment shows another page. */
    public static void prepareFragmentSwitch(Fragment fragment) {
        hideSoftInput(fragment);
    }

    /** The colour of a theme attribute of the context, black when the theme lacks it. */
    public static int getAttrColor(Context context, int attr) {
        return getAttrColorOrDefault(context, attr, 0xff000000);
    }

    /** The theme's accent colour. */
    public static int getThemeColor(Context context) {
        return getAttrColor(context, android.support.v7.appcompat.R.attr.colorAccent);
    }

    /** A colour list that takes the first colour while selected, the second otherwise. */
    public static ColorStateList createSelectedColorList(int selected, int normal) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }

    /** Sets an edit text's hint in the given text size (sp), the typed text keeping its own size. */
    public static void setHint(EditText editText, String hint, int sizeSp) {
        SpannableString span = new SpannableString(hint);
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(span);
    }

    /** A colour list that takes the first colour while checked, the second otherwise. */
    public static ColorStateList createCheckedColorList(int checked, int normal) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checked, normal});
    }

    /** The colour of a theme attribute of the context, or the default when the theme lacks it. */
    public static int getAttrColorOrDefault(Context context, int attr, int defaultColor) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, defaultColor);
        } finally {
            array.recycle();
        }
    }

    /** The theme's main colour. */
    public static int getDefaultThemeColor(Context context) {
        return getAttrColor(context, android.support.v7.appcompat.R.attr.colorPrimary);
    }

    /** A mainland China mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String text) {
        return text != null && text.replace(" ", "").matches("1\\d{10}");
    }

    /** The text cut to at most length characters (null stays null). */
    public static String truncate(String text, int length) {
        return text == null || text.length() <= length ? text : text.substring(0, length);
    }

    /**
     * The carrier login page's terms text for the carrier of operatorType ("3" telecom, "1" mobile,
     * "2" unicom); text as it is for another type.
     */
    public static String updateOperatorTerms(Context context, String text, String operatorType) {
        if ("3".equals(operatorType)) {
            return context.getString(com.meituan.passport.R.string.passport_china_telecom_term_agreed);
        } else if ("1".equals(operatorType)) {
            return context.getString(com.meituan.passport.R.string.passport_china_mobile_term_agreed);
        } else if ("2".equals(operatorType)) {
            return context.getString(com.meituan.passport.R.string.passport_china_unicom_term_agreed);
        }
        return text;
    }

    /** Whether the app can sign in with WeChat or QQ: their OAuth hook gives a sign-in screen. */
    public static boolean isWeChatAvailable() {
        return com.meituan.passport.oauthlogin.OAuthLoginProcessor.getInstance().getLoginIntent("weixin") != null;
    }

    public static boolean isQQAvailable() {
        return com.meituan.passport.oauthlogin.OAuthLoginProcessor.getInstance().getLoginIntent("tencent") != null;
    }

    /** The same as updateOperatorTerms. */
    public static String formatTermText(Context context, String text, String operatorType) {
        return updateOperatorTerms(context, text, operatorType);
    }

    /** How far above the screen's bottom a bottom popup sits: the height of the navigation bar. */
    public static int getBottomOffset(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A mobile number as it may be stored: the hex MD5 of its text, null for null. */
    public static String encodeMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(mobile.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
