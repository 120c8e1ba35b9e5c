/*
 * Displays a source bitmap inside a rounded rectangle whose four corner radii are set one at a
 * time. Once layout gives the view a positive size, onLayout creates a view-sized ARGB cache
 * bitmap and binds it to cacheCanvas. onDraw then rebuilds the rounded path from the current
 * radii, wipes the cache, draws the stretched source clipped to that path, and copies the cache
 * over whatever the superclass drew. Nothing extra is drawn until setSrcBitmap has supplied a live
 * bitmap and the cache exists.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可以设置不同角度的圆角图片显示
 * 需要通过方法设置各个角的圆角弧度，缓存bitmap只有当View布局后宽高大于0时才会创建
 * 可以通过#setSrcBitmap(Bitmap srcBitmap)设置要显示的Bitmap
 */
public class RadiuImageView extends AppCompatImageView {
    /**
     * Looked up by PatchProxy at the top of the methods that call isSupport; when it reports
     * support, the call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public float radiusTopLeft;
    public float radiusTopRight;
    public float radiusBottomLeft;
    public float radiusBottomRight;
    /**
     * Eight values in the order Path.addRoundRect expects: an x and y radius for top-left,
     * top-right, bottom-right, then bottom-left; onDraw refills it on every frame.
     */
    public float[] radii;
    public RectF bounds;
    public Path path;
    /**
     * Has no target until onLayout binds cacheBitmap to it.
     */
    public Canvas cacheCanvas;
    /**
     * Created only once, at the first layout with a positive width and height, and kept after
     * that.
     */
    public Bitmap cacheBitmap;
    public Bitmap srcBitmap;
    public RectF viewRect;
    public Paint bitmapPaint;
    public Paint clearPaint;
    public RadiuImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "278187c9665447e6e78f9a46ff7e2d24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "278187c9665447e6e78f9a46ff7e2d24");
            return;
        }
        radiusTopLeft = 0f; //左上角的圆角弧度
        radiusTopRight = 0f; //右上角的圆角弧度
        radiusBottomLeft = 0f; //左下角的圆角弧度
        radiusBottomRight = 0f; //右下角的圆角弧度
        radii = new float[8];
        initDrawing();
    }

    private void initDrawing() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "785d0974bade8daf1bb5e59e024a1afd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "785d0974bade8daf1bb5e59e024a1afd");
            return;
        }
        this.path = new Path();
        this.bounds = new RectF();
        this.cacheCanvas = new Canvas();
        this.viewRect = new RectF();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setStrokeWidth(1.0F);
        bitmapPaint.setColor(-1);
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setStrokeWidth(1.0F);
        clearPaint.setColor(getResources().getColor(R.color.paybase__transparent));
        // With the CLEAR transfer mode, any shape drawn with this paint sets its pixels to fully
        // transparent whatever the paint color.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    //通过方法设置不同方向的圆角角度
    public void setRadiuTopLeft(float radius) {
        // Stored only; the new radius is used when onDraw next runs.
        radiusTopLeft = radius; //左上角的圆角弧度
    }


    public void setRadiuTopRight(float radius) {
        radiusTopRight = radius; //右上角的圆角弧度
    }


    public void setRadiuBottomLeft(float radius) {
        radiusBottomLeft = radius; //左下角的圆角弧度
    }


    public void setRadiuBottomRight(float radius) {
        radiusBottomRight = radius; //右下角的圆角弧度
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(changed ? (byte)1 : (byte)0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, changeQuickRedirect, false, "d2a478a494e69d511d730c1e3211f5bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(changed ? (byte)1 : (byte)0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, changeQuickRedirect, false, "d2a478a494e69d511d730c1e3211f5bb");
            return; 
        }
        super.onLayout(changed, left, top, right, bottom);
        // The null check makes this run once; ARGB_8888 keeps an alpha channel, so the area
        // outside the rounded path stays transparent when the cache is copied onto the view.
        if (cacheBitmap == null && getWidth() > 0 && getHeight() > 0) {
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas.setBitmap(cacheBitmap);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "938be9af456ab3bffdcea81990c9e4d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "938be9af456ab3bffdcea81990c9e4d3");
            return; 
        }
        super.onDraw(canvas);
        // Without both bitmaps, only what the superclass drew appears.
        if (!hasBitmaps()) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        viewRect.set(0, 0, getWidth(), getHeight());
        // Each corner gets the same x and y radius, so corners are circular; with
        // setRadiuTopLeft(12) and the rest 0, radii becomes 12,12,0,0,0,0,0,0 and only the
        // top-left corner is rounded.
        radii[0] = radiusTopLeft;
        radii[1] = radiusTopLeft;
        radii[2] = radiusTopRight;
        radii[3] = radiusTopRight;
        radii[4] = radiusBottomRight;
        radii[5] = radiusBottomRight;
        radii[6] = radiusBottomLeft;
        radii[7] = radiusBottomLeft;

        path.reset();
        path.addRoundRect(bounds, radii, Path.Direction.CCW);
        //擦除画面
        cacheCanvas.drawRect(viewRect, clearPaint);
        // The clip is pushed between save and restore so it does not carry over; otherwise clips
        // would pile up across frames and the next frame's CLEAR rect would be limited to the old
        // path.
        cacheCanvas.save();
        cacheCanvas.clipPath(path);
        // A null source rect scales the whole srcBitmap into bounds, so a bitmap with a different
        // aspect ratio is stretched to the view size.
        cacheCanvas.drawBitmap(srcBitmap, null, bounds, bitmapPaint);
        //恢复画布
        cacheCanvas.restore();
        //绘制到面板
        canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        // Only the reference is kept; the bitmap shows from the next onDraw.
        this.srcBitmap = srcBitmap;
    }

    /**
     * True only when the cache exists, which needs a positive-size layout, and a source is set,
     * and neither is recycled, since drawing a recycled bitmap throws.
     */
    private boolean hasBitmaps() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cc75781ba050c6fbb042f6ba82e5b683", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cc75781ba050c6fbb042f6ba82e5b683"));
        }
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            return false;
        }
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return false;
        }
        return true;
    }
}
