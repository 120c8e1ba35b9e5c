/*
 * Lets the user pinch-zoom a fitted image around the pinch point. Each step the scale detector
 * reports goes to zoomBy. zoomBy clamps the running scale, switches the view to an explicit matrix
 * on the first zoom, and scales that matrix by the ratio of the new scale to the old one.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that the user zooms with two fingers, between minScale and maxScale of the fitted
 * size; a tap still reaches its click listener.
 */
public class TouchImageView extends ImageView {
    private final Matrix userMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float minScale = 1f;
    private float maxScale = 3f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getCurrentScale() {
        return scale;
    }

    /** Scales around (focusX, focusY), kept within minScale and maxScale. */
    public void zoomBy(float factor, float focusX, float focusY) {
        // Example: at scale 2.5, a factor of 1.5 gives 3.75, which is clamped to 3, so the matrix
        // is scaled by 3 / 2.5 = 1.2.
        float next = Math.max(minScale, Math.min(maxScale, scale * factor));
        // Pushing past a bound when already at it changes nothing.
        if (next == scale) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // Copies the fit-centre matrix first, so the first zoom starts from the fitted image
            // instead of jumping to the unfitted one.
            userMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        userMatrix.postScale(next / scale, next / scale, focusX, focusY);
        scale = next;
        setImageMatrix(userMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The detector sees every event; during a pinch the event stops here, so ImageView's
        // handling, which fires clicks, never gets it.
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
