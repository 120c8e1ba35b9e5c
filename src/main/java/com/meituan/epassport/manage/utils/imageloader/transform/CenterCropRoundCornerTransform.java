/*
 * Rounds the corners of a bitmap as a BitmapTransformation. The overriding a(Bitmap) first passes
 * the input, with the inherited g and h, to TransformationUtils.a. It then hands that result to
 * drawRoundedCorners, which paints it into a same-sized ARGB_8888 bitmap through a rounded
 * rectangle of the stored radius. The radius also goes into the string returned by a(). Every
 * method first asks PatchProxy whether to dispatch elsewhere and, if so, returns that result
 * instead of running its own body.
 */
package com.meituan.epassport.manage.utils.imageloader.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.PicassoBase;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.BitmapTransformation;
import com.squareup.picasso.bitmap.TransformationUtils;

/**
 * 图片裁剪缩放，并且圆角处理。
 */
public class CenterCropRoundCornerTransform extends BitmapTransformation {
    /**
     * Stored as given and passed to drawRoundRect as both corner radii in bitmap pixels, so a
     * value of 8 rounds each corner by 8 pixels on each axis.
     */
    public int radius = 0;

    public static ChangeQuickRedirect changeQuickRedirect;

    public CenterCropRoundCornerTransform(Context context, int dp) {
        super(context);
        // When the call is redirected, the constructor returns before the assignment below, so
        // radius stays 0.
        if (PatchProxy.isSupport(new Object[]{context, dp}, this, changeQuickRedirect, 4674650)) {
            PatchProxy.accessDispatch(new Object[]{context, dp}, this,
                    changeQuickRedirect, 4674650);
            return;
        }

        radius = dp;
    }

    @SuppressWarnings({"SuspiciousNameCombination", "deprecation"})
    private Bitmap drawRoundedCorners(BitmapPool pool, Bitmap srcBitmap) {
        if (PatchProxy.isSupport(new Object[]{pool, srcBitmap}, this, changeQuickRedirect,
                11493578)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, srcBitmap}, this,
                    changeQuickRedirect, 11493578);
        }
        // A null input yields null instead of an output bitmap.
        if (srcBitmap == null)
            return null;
        Bitmap output;
        output = pool.a(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // If the pool call returns null, a new bitmap of the same size is created, so drawing
        // always has a target.
        if (output == null) {
            output = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        // The rectangle below matches the source size, so the shader maps pixel for pixel and the
        // clamp never stretches edges. Only the area outside the rounded corners is left
        // unpainted.
        BitmapShader shader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, srcBitmap.getWidth(), srcBitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return output;
    }

    @Override
    public Bitmap a(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, 8595328)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, this,
                    changeQuickRedirect, 8595328);
        }

        // Corners are rounded on the size of this result, not on the size of the incoming bitmap.
        Bitmap source = TransformationUtils.a(bitmap, g, h);
        return drawRoundedCorners(PicassoBase.c(), source);
    }

    @Override
    public String a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15113907)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 15113907);
        }

        // Instances with the same radius return the same string.
        return "com.bumptech.glide.load.resource.bitmap.CenterCropRoundCornerTransform" + radius;
    }
}
