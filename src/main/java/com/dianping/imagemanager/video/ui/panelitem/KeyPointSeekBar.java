/*
 * Draws a video-panel seek bar that marks key points along its track. After the parent draws, each
 * stored key point is painted as a small rectangle centred on the track, and the thumb is then
 * drawn on top. Each constructor and method first asks PatchProxy whether a redirect is installed
 * through changeQuickRedirect3, and if so hands the call over. The two shorter constructors chain
 * into the three-argument one, which alone allocates the paint and the key-point list.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dianping.imagemanager.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class KeyPointSeekBar extends PanelSeekBar {
    /**
     * Redirect holder consulted by every PatchProxy guard in this class; while it installs
     * nothing, the guards fall through to the normal bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect3;
    private Paint keyPointPaint;
    /**
     * Key points as progress values in the same units as getMax, mapped to pixels in
     * drawKeyPoints.
     */
    private ArrayList<Integer> keyPoints;

    public KeyPointSeekBar(Context context) {
        this(context, null);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect3, false, "9d4ba97f5ee11e3c0a92b31181e7356d", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect3, false, "9d4ba97f5ee11e3c0a92b31181e7356d", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public KeyPointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect3, false, "09701fc63ed77b03302db6f7e78a4e04", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect3, false, "09701fc63ed77b03302db6f7e78a4e04", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public KeyPointSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect3, false, "a7e5e5ddc1dce0636fed367bd3b73cba", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect3, false, "a7e5e5ddc1dce0636fed367bd3b73cba", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            // Returning here skips the field setup below, so keyPointPaint and keyPoints stay null
            // on the redirected path.
            return;
        }
        keyPointPaint = new Paint();
        keyPoints = new ArrayList<Integer>();

        attributes.type = 301;
        seekable = true;
        keyPointPaint.setColor(getContext().getResources().getColor(R.color.videoplayer_seekbar_keypoint));
        keyPointPaint.setAntiAlias(true);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect3, false, "67cb6d671e308fdae6a55861838558b0", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect3, false, "67cb6d671e308fdae6a55861838558b0", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        drawKeyPoints(canvas);
        // Drawn after the markers so the thumb covers any marker beneath it.
        drawThumb(canvas);
    }

    private void drawKeyPoints(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect3, false, "59036ff659cf336e9b74ee3fcbb7304e", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect3, false, "59036ff659cf336e9b74ee3fcbb7304e", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        int saveCount = canvas.save();
        int pw = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int maxHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        int trackHeight = this.getMinimumHeight();
        Rect rect = new Rect();
        for (int kp : keyPoints) {
            // Multiplying before dividing keeps integer precision, and getMax must be nonzero. For
            // example, key point 500 of max 1000 on a 600 px track with 20 px left padding gives x
            // 320; a trackHeight of 8 then yields a rect from 316 to 324.
            int left = kp * pw / getMax() + getPaddingLeft();
            int right = left + trackHeight / 2;
            rect.left = left - trackHeight / 2;
            rect.right = right;
            // Centres the marker vertically in the padded area: with a padded height of 40, track
            // height 8 and top padding 10, top is 26 and bottom is 34.
            rect.top = (maxHeight - trackHeight) / 2 + getPaddingTop();
            rect.bottom = (maxHeight + trackHeight) / 2 + getPaddingTop();
            canvas.drawRect(rect, keyPointPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    private void drawThumb(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect3, false, "461c491b9bf5f8659d446587d547afa8", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect3, false, "461c491b9bf5f8659d446587d547afa8", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        Drawable thumb = getThumb();
        if (thumb != null) {
            int saveCount = canvas.save();
            // Moves the origin to the padded left edge less the thumb offset, and down by the top
            // padding, so the thumb's bounds are measured from there.
            canvas.translate(this.getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public int getType() {
        // Same type code that the constructor writes into attributes.type.
        return 301;
    }
}
