/*
 * Shows a camera preview on a SurfaceView and paints a card-shaped guide over it. The constructor
 * registers the holder callback and fixes the surface buffer to the camera's preview size.
 * surfaceCreated then attaches the camera, sizes the view to the preview's aspect ratio, creates
 * the shared Paint and turns on onDraw. onDraw dims everything outside a centred guide rectangle,
 * writes two tip lines below it and outlines it. The Paint is only created in surfaceCreated, so
 * drawing depends on that callback having run first.
 */
package com.meituan.android.paybase.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.utils.MgeUtils;
import com.meituan.android.paybase.utils.TransferUtils;

@SuppressLint("ViewConstructor")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * 提示文案1
     */
    private String tipText1;
    /**
     * 提示文案2
     */
    private String tipText2;
    private Camera camera = null;
    public Context context;
    private Paint paint = null;
    private int previewHeight;

    public CameraPreview(Context context, Camera camera, int width) {
        super(context);

        this.camera = camera;
        this.context = context;

        maskPath = new Path();
        tipText1 = context.getString(R.string.paybase__camera_tip1);
        tipText2 = context.getString(R.string.paybase__camera_tip2);
        fullRect = new RectF();
        guideRect = new RectF();

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface buffer takes the camera's preview dimensions, so the view's size controls
        // scaling rather than frame resolution.
        holder.setFixedSize(this.camera.getParameters().getPreviewSize().width, this.camera.getParameters().getPreviewSize().height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int width = this.getWidth();
        try {
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Preview sizes are given in landscape, so the portrait height is the width scaled by
            // their ratio: width 1080 with a 1920x1080 preview gives 1080*1920/1080 = 1920.
            previewHeight = width * size.width / size.height;
        } catch (Exception e) {
            MgeUtils.logException(e);
        }
        // If the camera calls above throw, previewHeight keeps its earlier value, which is 0
        // before the first successful run.
        this.setLayoutParams(new FrameLayout.LayoutParams(width, previewHeight, Gravity.CENTER));
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // A SurfaceView skips onDraw by default; this turns it on so the overlay gets painted.
        setWillNotDraw(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * These are reused on every draw instead of being allocated each time; fullRect keeps left and
     * top at 0.
     */
    Path maskPath;
    RectF fullRect;
    RectF guideRect;

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Worked example: width 1000 and height 1600 give padding 50, cardWidth 900, cardHeight
        // 567, top 516, right 949 and bottom 1083.
        int paddingLeft = (int) (width * 0.05 + 0.5);
        int paddingRight = paddingLeft;
        int cardWidth = width - paddingLeft - paddingRight;
        // 卡片的宽高比 8560*5398
        int cardHeight = (cardWidth * 5398) / 8560;
        // 算出padding bottom
        int top = (height - cardHeight) / 2;
        int left = paddingLeft;
        int right = width - 1 - paddingRight;
        int bottom = height - 1 - top;
        // The clip is undone at restore, so the text and outline below are drawn without it.
        canvas.save();
        maskPath.reset();
        fullRect.right = width;
        fullRect.bottom = height;
        guideRect.left = left;
        guideRect.top = top;
        guideRect.right = right;
        guideRect.bottom = bottom;
        canvas.clipRect(fullRect);
        maskPath.addRoundRect(guideRect, 0, 0, Path.Direction.CW);
        // Clipping out the guide rectangle leaves it clear while the fill dims the rest of the
        // view.
        canvas.clipPath(maskPath, Region.Op.DIFFERENCE);
        paint.setColor(getResources().getColor(R.color.paybase__camera_half_transparent));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
        canvas.restore();
        paint.setColor(getResources().getColor(R.color.paybase__white));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.paybase__camera_preview_text_size));
        paint.setAntiAlias(true);
        int tip1Width = (int) paint.measureText(tipText1);
        int tip2Width = (int) paint.measureText(tipText2);
        // Each tip is centred horizontally, with its baseline 40dp or 60dp below the guide's
        // bottom edge.
        canvas.drawText(tipText1, 0, tipText1.length(), (width - tip1Width) / 2, TransferUtils.dip2px(context, 40.0F) + bottom, paint);
        canvas.drawText(tipText2, 0, tipText2.length(), (width - tip2Width) / 2, TransferUtils.dip2px(context, 60.0F) + bottom, paint);
        paint.setColor(getResources().getColor(R.color.paybase__base_green));
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.paybase__camera_preview_guide_stoke));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
