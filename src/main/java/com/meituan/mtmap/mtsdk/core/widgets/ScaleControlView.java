/*
 * Draws a map scale bar: a text label above a bracket-shaped line whose pixel length stands for a
 * round distance. updateScale picks the distance for the current zoom, turns it into a bar length,
 * sets the label, then requests layout and a redraw. onMeasure sizes the view to the longer of bar
 * and label, and onDraw paints both. The fields barLength, text and textWidth carry the state
 * between these three methods, and setEnabled switches the whole view between visible and gone.
 */
package com.meituan.mtmap.mtsdk.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.mtmap.mtsdk.R;
import com.meituan.mtmap.mtsdk.core.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScaleControlView extends View {
    /**
     * Robust patch hook: each method below first asks PatchProxy whether a patch covers it and, if
     * one does, dispatches there and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 米为单位的比例尺刻度
    // One per zoom level, from 2 (5000 km) to 19 (10 m).
    public static final int[] scaleValues = {5000000, 2000000, 1000000, 500000, 200000, 100000, 50000, 20000,
            10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10};
    /**
     * updateScale indexes scaleValues with (int) zoom - minZoom, so maxZoom - minZoom + 1 must
     * stay equal to the 18 table entries; changing one bound alone shifts or overruns the table.
     */
    public static int minZoom = 2;
    public static int maxZoom = 19;

    public static final float margin = UIUtil.dpToPx(1);
    public static final float maxBarWidth = UIUtil.dpToPx(200);
    public static final float textSize = UIUtil.spToPx(11);
    public static final float barHeight = UIUtil.dpToPx(14.67f);
    public static final float strokeWidth = UIUtil.dpToPx(0.67f);
    public static final float tickHeight = UIUtil.dpToPx(2f);

    /**
     * Bar length set by updateScale as meters divided by metersPerPoint and used directly as
     * pixels; it stays 0 until the first update.
     */
    public double barLength;
    /**
     * Label set by updateScale; while it is null or empty, onDraw paints nothing and onMeasure
     * counts no text width.
     */
    public String text;
    public float textWidth;

    public Paint textPaint, linePaint;
    public Path path;
    /**
     * Color of the thin line stroke; onDraw paints a wider white stroke under it.
     */
    public int lineColor;

    public ScaleControlView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            return;
        }

        initPaints();
    }

    public ScaleControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "");
            return;
        }

        initPaints();
    }

    public ScaleControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "");
            return;
        }

        initPaints();
    }

    @Override
    public void setEnabled(boolean enabled) {
        Object[] args = new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "");
            return;
        }

        super.setEnabled(enabled);
        // Disabling uses GONE so the view takes no layout space; enabling goes through
        // setVisibility, which also requests layout and a redraw.
        setVisibility(enabled ? VISIBLE : GONE);
    }

    private void initPaints() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(textSize);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        // STROKE so the path is drawn as a line rather than filled; onDraw sets width, color and
        // cap for each of its two passes.
        linePaint.setStyle(Paint.Style.STROKE);

        lineColor = 0xff000000;
        path = new Path();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "");
            return;
        }

        // Both sizes are EXACTLY values computed here, ignoring the parent's specs: the width is
        // the wider of bar and label plus a margin on each side, and the height is barHeight plus
        // two margins; a 400 px bar with a 60 px label gives 400 + 2 * margin.
        textWidth = TextUtils.isEmpty(text) ? 0 : textPaint.measureText(text);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) (margin * 2 + (barLength > textWidth ? barLength : textWidth)),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (margin * 2 + barHeight), MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "");
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Measured again so drawing does not depend on onMeasure having run since the last text
        // change.
        textWidth = textPaint.measureText(text);
        // Offset that centers the label over the bar, e.g. bar 400 and label 60 give 170, so the
        // text starts at 170 + margin; it turns negative when the label is wider, which is why
        // that case draws from x = 0.
        float left = ((float) barLength - textWidth) / 2;

        // In both branches the baseline sits margin plus two stroke widths above the tick tops,
        // keeping the glyphs clear of the bracket.
        if (barLength > textWidth) {
            // 当比例尺长度大于文字宽度时,居中绘制
            canvas.drawText(text, left + margin, barHeight - tickHeight - strokeWidth * 2, textPaint);
        } else {
            // 当比例尺长度不大于文字宽度时,从左侧起始位置开始绘制
            canvas.drawText(text, 0, barHeight - tickHeight - strokeWidth * 2, textPaint);
        }

        // Bracket path: down the left tick to the line at barHeight + margin, across barLength,
        // then up the right tick, all shifted right by margin.
        path.reset();
        path.moveTo(margin, barHeight + margin - tickHeight);
        path.lineTo(margin, barHeight + margin);
        path.lineTo((float) barLength + margin, barHeight + margin);
        path.lineTo((float) barLength + margin, barHeight + margin - tickHeight);

        // First pass: a white stroke three times wider with round caps; it has to come before the
        // colored pass, or it would cover the line.
        linePaint.setColor(0xffffffff);
        linePaint.setStrokeWidth(strokeWidth * 3);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(path, linePaint);

        // Second pass: the visible line in lineColor at the base width, drawn on top of the white
        // one.
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawPath(path, linePaint);
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "");
            return;
        }

        // Becoming visible requests a new layout and draw, so the size and content follow the
        // current barLength and text.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            requestLayout();
            invalidate();
        }
    }

    /**
     * Only the integer part of zoom, clamped to [minZoom, maxZoom], picks the distance, while
     * metersPerPoint sets its length on screen. Example: zoom 10.7 with metersPerPoint 25 gives
     * index 8, value 10000, label "10" plus the unit string used for 1000 and above, and barLength
     * 400.
     */
    public void updateScale(double metersPerPoint, double zoom) {
        if (PatchProxy.isSupport(new Object[]{metersPerPoint, zoom}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metersPerPoint, zoom}, this, changeQuickRedirect, false, "");
            return;
        }

        if (zoom < minZoom) {
            zoom = minZoom;
        }
        if (zoom > maxZoom) {
            zoom = maxZoom;
        }

        int value = scaleValues[(int) zoom - minZoom];
        // Values under 1000 keep their own number; larger ones use integer division by 1000, which
        // is exact for every table entry of 1000 or more.
        if (value < 1000) {
            String unit = getResources().getString(R.string.mtmapsdk_scale_unit_meter);
            text = value + unit;
        } else {
            String unit = getResources().getString(R.string.mtmapsdk_scale_unit_kilometer);
            text = value / 1000 + unit;
        }

        // A smaller metersPerPoint, at closer zoom, gives a longer bar for the same distance.
        barLength = value / metersPerPoint;

        // requestLayout is needed because the measured width depends on barLength and text;
        // invalidate repaints them.
        requestLayout();
        invalidate();
    }
}
