/*
 * Maps MTPayProvider theme slots to this library's colours and drawables, and uses that map to
 * style submit buttons. The other methods are standalone helpers for hiding the keyboard,
 * measuring a view and reading the status bar height.
 */
package com.meituan.android.paycommon.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.config.MTPayProvider;

/**
 * View helpers of the pay screens: the theme's resources, the pay button look, sizes and the
 * soft keyboard.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The resource that stands for a theme slot. */
    public static int getResourceId(MTPayProvider.ResourceId id) {
        // A null id throws NullPointerException at the switch. BARCODE_ALTER_COLOR and
        // BARCODE_TITLE_COLOR share one colour, BARCODE_BG_GRADIENT_START reuses the main colour,
        // and any slot not listed gets the barcode return icon.
        switch (id) {
            case CASHIER__MAIN_COLOR:
                return R.color.paycommon__main_color;
            case CASHIER__SUBBTN_BG:
                return R.drawable.paycommon__btn_bg;
            case CASHIER__SUBBTN_TEXT_COLOR:
                return R.color.paycommon__btn_text_color;
            case CASHIER__CBOX_CREDIT:
                return R.drawable.paycommon__checkbox_credit;
            case WALLET__HEAD_CONTAINER_BG:
                return R.drawable.paycommon__head_container_bg;
            case BARCODE_ALTER_COLOR:
            case BARCODE_TITLE_COLOR:
                return R.color.paycommon__barcode_text_color;
            case BARCODE_BG_GRADIENT_START:
                return R.color.paycommon__main_color;
            case BARCODE_BG_GRADIENT_END:
                return R.color.paycommon__barcode_bg_end_color;
            case BARCODE_CONFIG_ICON:
                return R.drawable.paycommon__barcode_config_icon;
            case BARCODE_REFRESH_ICON:
                return R.drawable.paycommon__barcode_refresh_icon;
            default:
                return R.drawable.paycommon__barcode_return_icon;
        }
    }

    /**
     * Same as getResourceId.
     */
    public static int a(MTPayProvider.ResourceId id) {
        return getResourceId(id);
    }

    /** Gives a submit button the theme's background and text colour. */
    public static void applyButtonStyle(Context context, View button) {
        // A null context or button leaves the button unchanged.
        if (context == null || button == null) {
            return;
        }
        button.setBackgroundResource(getResourceId(MTPayProvider.ResourceId.CASHIER__SUBBTN_BG));
        // Only text views get the text colour; other views get just the background.
        if (button instanceof TextView) {
            ((TextView) button).setTextColor(ContextCompat.getColor(context,
                    getResourceId(MTPayProvider.ResourceId.CASHIER__SUBBTN_TEXT_COLOR)));
        }
    }

    /**
     * Same as applyButtonStyle.
     */
    public static void a(Context context, View button) {
        applyButtonStyle(context, button);
    }

    /** Hides the soft keyboard that the view's window shows. */
    public static void a(View view) {
        // The view must not be null; a missing input service is skipped.
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The view's width and height when laid out with no limit. */
    public static int[] measureSize(View view) {
        // UNSPECIFIED with size 0 lets the view report the size it wants with no bound; the result
        // is {width, height}.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the system has no such dimension, and the height is then
        // reported as 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
