/*
 * Loads images from URLs into views or custom targets through the PayBaseConfig request chain. For
 * selected image hosts it rewrites URLs to ask for a WebP copy and a size suffix. Every public
 * method except createRoundedBitmap first checks PatchProxy and hands the call to its patch when
 * one is present. The loaders skip empty URLs, and they print rather than throw any exception from
 * building or starting the request. createRoundedBitmap works only on a bitmap already in memory
 * and uses none of the loading code.
 */
package com.sankuai.conch.discount.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.imageloader.PayBaseImageTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadImage(ImageView imageView, String url) {
        Object[] objArr = {imageView, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "b51c3d3b9615a54f7eda2fb1fbb84ae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "b51c3d3b9615a54f7eda2fb1fbb84ae8");
        } else if (!TextUtils.isEmpty(url) && imageView != null) {
            try {
                PayBaseConfig.b().r().a(url).b().a(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same guards as loadImage; placeholderResId is passed unchanged to c() on the request builder.
     */
    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholderResId) {
        Object[] objArr = {imageView, url, Integer.valueOf(placeholderResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "0310423ff5d35af164bb8a514426c620", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "0310423ff5d35af164bb8a514426c620");
        } else if (!TextUtils.isEmpty(url) && imageView != null) {
            try {
                PayBaseConfig.b().r().a(url).c(placeholderResId).a(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadImageToTarget(String url, PayBaseImageTarget payBaseImageTarget) {
        Object[] objArr = {url, payBaseImageTarget};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "00c8f569d88bf4672d3494d10afdef08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "00c8f569d88bf4672d3494d10afdef08");
        } else if (!TextUtils.isEmpty(url)) {
            try {
                PayBaseConfig.b().r().a(url).a(payBaseImageTarget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadResizedImage(ImageView imageView, String url, int width, int height) {
        Object[] objArr = {imageView, url, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "918749c6e6c16d8585190bb29bdd6419", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "918749c6e6c16d8585190bb29bdd6419");
        } else if (!TextUtils.isEmpty(url)) {
            try {
                PayBaseConfig.b().r().b(toWebpUrl(url) + "@" + width + "w_" + height + "h").a(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String toWebpUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "5b1a6e4aace2cab4447702347ec3acfb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "5b1a6e4aace2cab4447702347ec3acfb");
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            // Below API 18 (JELLY_BEAN_MR2), and on the device model checked next, the URL is
            // returned unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return url;
            }
            if ("Nokia_X".equals(Build.MODEL)) {
                return url;
            }
            // Comparing in lower case keeps a URL ending in ".WEBP" from becoming ".WEBP.webp".
            if (url.toLowerCase().endsWith(".webp")) {
                return url;
            }
            // A URL without a scheme, such as "a.jpg", parses with a null host, which the isEmpty
            // check below treats as no match.
            String host = Uri.parse(url).getHost();
            // contains is a substring test, so any host that includes one of these names, such as
            // a subdomain, also gets the suffix appended to the whole URL string.
            if (!TextUtils.isEmpty(host) && (host.contains("p0.imgcdn.example") || host.contains("p1.imgcdn.example") || host.contains("img.imgcdn.example"))) {
                return url + ".webp";
            }
            return url;
        }
    }

    /** A copy of the bitmap with corners rounded by radius, inside a transparent margin of margin px. */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int radius, int margin) {
        if (bitmap == null) {
            return null;
        }
        // The result has the source's full size in ARGB_8888 so that the corners can be
        // transparent; the source bitmap is only read, never changed.
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This round rect is drawn first as the mask: a 100x80 bitmap with margin 10 gives the
        // rect from (10,10) to (90,70), using radius for both corner axes.
        canvas.drawRoundRect(new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin), radius, radius, paint);
        // With SRC_IN, the bitmap drawn next keeps only the pixels where the mask was painted.
        // Corners and margin therefore stay transparent. Because the bitmap is drawn unscaled at
        // (0,0), the margin crops the image rather than shrinking it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return rounded;
    }
}
