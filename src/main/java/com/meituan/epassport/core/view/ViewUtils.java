/*
 * Static Android view helpers: dp-to-pixel conversion, downsampled bitmap decoding, finding the
 * hosting FragmentActivity, theme and status-bar styling, phone-text validation and version-safe
 * background setting. Every method first calls PatchProxy.isSupport with changeQuickRedirect and a
 * per-method key; when that returns true, the result of accessDispatch is returned and the body is
 * skipped. The theme methods read the shared BizThemeManager.theme, and the validator delegates to
 * RegularUtils.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ViewUtils {
    /**
     * Passed to every PatchProxy call below, so whether a method runs its own body depends on what
     * this field holds.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * convert dp value to pixels value
     *
     * @param context the context
     * @param dp      the dp value
     * @return the pixels value
     */
    public static int dpToPx(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, "812d1eb1301161b5e0364cc34bad3dfc", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, "812d1eb1301161b5e0364cc34bad3dfc");
        }

        // Scales by the display density and rounds to the nearest pixel, e.g. 16dp at density 2.0
        // gives 32, and 10.3dp at 1.5 gives 15.45, which rounds to 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * decode the input resId to sampled bitmap round by maxSize
     *
     * @param context Context
     * @param maxSize max pixels of the w & h
     * @param resId   resId
     * @return sampled bitmap
     */
    public static Bitmap decodeSampledBitmap(@NonNull Context context, int maxSize, @DrawableRes int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(maxSize), new Integer(resId)}, null, changeQuickRedirect, true, "cb3dc4fd726ac84048a70703aaf51519", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(maxSize), new Integer(resId)}, null, changeQuickRedirect, true, "cb3dc4fd726ac84048a70703aaf51519");
        }

        // A resId of -1 is treated as "no image" and yields null without touching resources.
        if (resId == -1) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image bounds into outWidth and outHeight, without
        // allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        final int maxWH = Math.max(options.outWidth, options.outHeight);
        // Integer division picks the step from the longer side, e.g. 1200x800 with maxSize 300
        // gives 1200/300 = 4, so the result is about 300x200. maxSize must be positive, since zero
        // would divide by zero once the image has any size.
        options.inSampleSize = maxWH > maxSize ? maxWH / maxSize : 1;
        // Must be reset, or the second decode would again return only the bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * @param view the source view of this view
     * @return FragmentActivity the view belongs to
     */
    public static FragmentActivity getFragmentActivity(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "3ea965ae914283323bf9a724c4e81cc9", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "3ea965ae914283323bf9a724c4e81cc9");
        }

        Context context = view.getContext();
        // Walks down the wrapper chain, since view contexts may wrap the activity. Activity is
        // itself a ContextWrapper, so it is tested inside the loop. Reaching a non-wrapper base
        // such as the application context returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * @param viewGroup the view needs applying theme
     */
    public static void applyThemeBackground(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, true, "10f2b4bf158a0429488c5685fb59d848", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, true, "10f2b4bf158a0429488c5685fb59d848");
            return;
        }

        int bg = BizThemeManager.theme.getBackgroundColor();
        // -1 means the theme sets no background. Otherwise the value is used as a color resource
        // id, not as a raw color.
        if (bg != -1) {
            viewGroup.setBackgroundColor(ContextCompat.getColor(viewGroup.getContext(), bg));
        }
    }

    /**
     * @param view the view needs applying theme
     */
    public static void applyThemeBackgroundResource(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "a6523e69274015551a4e7bd5a11aca17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "a6523e69274015551a4e7bd5a11aca17");
            return;
        }

        int bg = BizThemeManager.theme.getBackgroundColor();
        if (bg != -1) {
            // The same theme value is passed as a resource id here, so any color or drawable
            // resource works.
            view.setBackgroundResource(bg);
        }
    }

    public static void setStatusBarStyle(@NonNull FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "18a5e92ff0727da7a0d297bb18acef90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "18a5e92ff0727da7a0d297bb18acef90");
            return;
        }

        // From KitKat the status bar is made translucent so content can draw beneath it. The tint
        // manager below then paints R.color.status_bar_color behind it. The tint steps also run on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Window win = activity.getWindow();
            final WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }

        final SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
    }

    /**
     * @return if the phone text is valid
     */
    public static boolean isInputValid(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, null, changeQuickRedirect, true, "bb8177724a9133ad2da222c0e327cc02", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{editText}, null, changeQuickRedirect, true, "bb8177724a9133ad2da222c0e327cc02");
        }

        // Short-circuits in order: a null view or empty text returns false before
        // RegularUtils.isMaskedNumber is reached.
        return editText != null &&
                !TextUtils.isEmpty(editText.getText().toString()) &&
                RegularUtils.isMaskedNumber(editText.getText().toString());
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {

        if (PatchProxy.isSupport(new Object[]{view, drawable}, null, changeQuickRedirect, true, "8896ba1ae7f29234f72ff8068a6b2607", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, drawable}, null, changeQuickRedirect, true, "8896ba1ae7f29234f72ff8068a6b2607");
            return;
        }

        // View.setBackground exists only from Jelly Bean. Older versions fall back to the
        // deprecated setBackgroundDrawable, which does the same thing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
