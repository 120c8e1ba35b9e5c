/*
 * Draws a round voice-recording button whose look depends on a status value: a circle with a tip
 * text above it, a circle with expanding fading rings, a centred bitmap, or a plain circle. The
 * constructors set the radius and colour, then call init, which builds the paints and the scaled
 * bitmap from those values. setStatus switches the mode and restarts the ring animation. onDraw
 * renders the current mode, and while recording it advances the ring lists and schedules the next
 * frame itself.
 */
package com.meituan.android.paybase.voiceprint.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecordingView extends View {

    /**
     * 空闲状态
     */
    public static final int STATUS_IDLE = 1;
    /**
     * 收音状态
     */
    public static final int STATUS_RECODING = 2;
    /**
     * 上传状态
     */
    public static final int STATUS_UPLOADING = 3;
    /**
     * 轮播状态
     */
    public static final int STATUS_CIRCULATE = 4;

    /**
     * Each constructor and method below first checks PatchProxy.isSupport; when it returns true
     * the call goes to PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Paint circlePaint;
    public Paint ringPaint;
    public Paint textPaint;
    public int status;
    public int backgroundColor;
    public String tip;
    public int tipTextSize;
    public int tipColor;
    public float centerX;
    public float centerY;
    public int radius = 100; //圆半径
    public int ringStep = 8; //波纹步长
    public int ringSpacing = 60; //波纹间隔间距
    public int refreshInterval = 44; //波纹移动更新最小时间
    /**
     * Ring offsets in pixels beyond radius, kept index-aligned with ringAlphas; both lists must
     * always have the same length and at least one entry, because onDraw reads the last element.
     */
    public List<Integer> ringRadii = new ArrayList<>();
    public List<Integer> ringAlphas = new ArrayList<>();
    public Bitmap bitmap;

    public VoiceRecordingView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this,
                changeQuickRedirect, false, "22b7f22cdfe0eb6034d21ed01db87af6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this,
                    changeQuickRedirect, false, "22b7f22cdfe0eb6034d21ed01db87af6");
        } else {
            // Only the two-argument constructor reads XML attributes; here radius keeps 100 and
            // backgroundColor keeps its field default.
            init();
        }
    }

    public VoiceRecordingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this,
                changeQuickRedirect, false, "d4813543177f19d4d61455dd2d8a00c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this,
                    changeQuickRedirect, false, "d4813543177f19d4d61455dd2d8a00c5");
        } else {
            // radius and backgroundColor must be set before init, which copies them into the
            // paints and the bitmap size.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceRecordingView);
            radius = typedArray.getDimensionPixelSize(R.styleable.VoiceRecordingView_radius, 100);
            backgroundColor = typedArray.getColor(R.styleable.VoiceRecordingView_background_color,
                    getResources().getColor(R.color.paybase__voiceprint_voice_green_default));
            typedArray.recycle();

            init();
        }
    }

    public VoiceRecordingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this,
                changeQuickRedirect, false, "39cba484eb0356be4c4f3ef03bb4f006", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this,
                    changeQuickRedirect, false, "39cba484eb0356be4c4f3ef03bb4f006");
        } else {
            init();
        }
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "e05add509ac281dac7ed9a7cf7a34e95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "e05add509ac281dac7ed9a7cf7a34e95");
        } else {
            //第一个波纹
            ringAlphas.add(255);
            // Seeds one ring at offset 0 and full opacity so the recording animation has a newest
            // ring to measure spacing from.
            ringRadii.add(0);
            circlePaint = new Paint();
            // The paints copy backgroundColor once here, so assigning the field later does not
            // recolour the circle or the rings.
            circlePaint.setColor(backgroundColor);
            circlePaint.setAntiAlias(true);
            ringPaint = new Paint();
            ringPaint.setAntiAlias(true);
            ringPaint.setAlpha(255);
            ringPaint.setColor(backgroundColor);
            textPaint = new Paint();
            // The view starts idle, so setTip must be called before the first draw; measureText
            // and tip.length() would fail on a null tip.
            status = STATUS_IDLE;
            //缩放图片至圆大小
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.paybase__voiceprint_img_page_upload_circle), radius * 2, radius * 2, false);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw,
                        oldh}, this,
                changeQuickRedirect, false, "8e96a2566a3ec6174f30afdb4fe3f361", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this,
                    changeQuickRedirect, false, "8e96a2566a3ec6174f30afdb4fe3f361");
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
            // The centre tracks the view size, so every shape stays centred whatever the layout
            // gives.
            centerX = w / 2f;
            centerY = h / 2f;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this,
                changeQuickRedirect, false, "3822b378ea407b241a486839738dcd22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this,
                    changeQuickRedirect, false, "3822b378ea407b241a486839738dcd22");
        } else {
            super.onDraw(canvas);
            if (status == STATUS_IDLE) {
                textPaint.setColor(tipColor);
                textPaint.setTextSize(tipTextSize);
                textPaint.setAntiAlias(true);
                int strWidth = (int) textPaint.measureText(tip);
                canvas.drawCircle(centerX, centerY, radius, circlePaint);
                //STATUS_IDLE状态时，在圆上方添加文案
                canvas.drawText(tip, 0, tip.length(), centerX - strWidth / 2f, centerY - radius - TransferUtils.dip2px(getContext(), 20.0F), textPaint);
            } else if (status == STATUS_RECODING) {
                canvas.drawCircle(centerX, centerY, radius, circlePaint);
                // Each frame draws every ring at its current alpha, then moves it outward by
                // ringStep and fades it by 15. For example, 255 reaches 0 after 17 frames and is
                // clamped to 1, so the alpha test stays true and the ring keeps growing until its
                // offset reaches 300.
                for (int i = 0; i < ringRadii.size(); i++) {
                    int alpha = ringAlphas.get(i);
                    ringPaint.setAlpha(alpha);
                    int ringRadii1 = ringRadii.get(i);
                    canvas.drawCircle(centerX, centerY, radius + ringRadii1, ringPaint);
                    if (alpha > 0 && ringRadii1 < 300) {
                        alpha -= 15;
                        if (alpha <= 0) {
                            alpha = 1;
                        }
                        ringAlphas.set(i, alpha);
                        ringRadii.set(i, ringRadii1 + ringStep);
                    }
                }
                // A new ring starts once the newest one passes ringSpacing; with step 8 that
                // happens after 8 frames (64 > 60).
                if (ringRadii.get(ringRadii.size() - 1) > ringSpacing) {
                    ringRadii.add(0);
                    ringAlphas.add(255);
                }
                // When the list reaches 8 rings, the oldest is dropped from both lists together so
                // their indices stay aligned.
                if (ringRadii.size() >= 8) {
                    ringAlphas.remove(0);
                    ringRadii.remove(0);
                }
                //STATUS_RECODING状态时，圆后面会出现阵阵波纹
                postInvalidateDelayed(refreshInterval);
            } else if (status == STATUS_UPLOADING) {
                //STATUS_UPLOADING状态时，在中心显示进度图片
                canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2f, centerY -
                        bitmap.getHeight() / 2f, null);
            } else if (status == STATUS_CIRCULATE) {
                //静止状态
                canvas.drawCircle(centerX, centerY, radius, circlePaint);
            }
        }
    }

    public void setStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this,
                changeQuickRedirect, false, "ffee90ed1b8328e7d874f1ca6b5f9ba1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this,
                    changeQuickRedirect, false, "ffee90ed1b8328e7d874f1ca6b5f9ba1");
        } else {
            // Any status change resets the rings to a single fresh ring, so re-entering recording
            // starts the animation from the centre. invalidate is used here, so this method must
            // be called on the UI thread.
            this.status = status;
            ringRadii.clear();
            ringRadii.add(0);
            ringAlphas.clear();
            ringAlphas.add(255);
            invalidate();
        }
    }

    public void setTip(String tip, int tipTextSize, int tipColor) {
        // No redraw is requested here; the new tip appears on the next draw. tipTextSize is passed
        // to Paint.setTextSize, which takes pixels.
        this.tip = tip;
        this.tipTextSize = tipTextSize;
        this.tipColor = tipColor;
    }
}
