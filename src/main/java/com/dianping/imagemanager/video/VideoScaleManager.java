/*
 * Builds android.graphics.Matrix transforms that place a video of one size inside a view of
 * another, according to a VideoScaleType. getScaleMatrix works on content already stretched over
 * the whole view, which is why FIT_XY is the identity. Each of its modes computes x and y factors
 * relative to that stretch and scales about a pivot given in view coordinates. getPostMatrix
 * instead maps video-pixel coordinates directly onto the view, using one uniform scale followed by
 * a translation, and handles three modes. Both read the two sizes given at construction, which
 * nothing here changes afterwards.
 */
package com.dianping.imagemanager.video;

import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoScaleManager {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Target area; every pivot point is expressed in its coordinates.
     */
    private VideoScaleSize viewSize;
    /**
     * Video frame size, compared with viewSize in every mode.
     */
    private VideoScaleSize videoSize;

    public VideoScaleManager(VideoScaleSize viewSize, VideoScaleSize videoSize) {
        if (PatchProxy.isSupport(new Object[]{viewSize, videoSize}, this, changeQuickRedirect, false, "bd5c042bf4bc0abbcac2e5f4eadf0064", 4611686018427387904L, new Class[]{VideoScaleSize.class, VideoScaleSize.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewSize, videoSize}, this, changeQuickRedirect, false, "bd5c042bf4bc0abbcac2e5f4eadf0064", new Class[]{VideoScaleSize.class, VideoScaleSize.class}, Void.TYPE);
            return;
        }
        // Sizes are stored without checks; a zero width or height yields Infinity or NaN factors
        // under float division rather than an exception.
        this.viewSize = viewSize;
        this.videoSize = videoSize;
    }

    /**
     * Returns a new Matrix on each call, or null for a scale type not listed below.
     */
    public Matrix getScaleMatrix(VideoScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, "63e0215d650d17341dc86837030a5c2e", 4611686018427387904L, new Class[]{VideoScaleType.class}, Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, "63e0215d650d17341dc86837030a5c2e", new Class[]{VideoScaleType.class}, Matrix.class);
        }
        switch (scaleType) {
            case FIT_XY:
                // The identity leaves the stretched content filling the view, distorted whenever
                // the aspect ratios differ.
                return identityMatrix();
            case FIT_X:
                // Full view width, with the height reduced to keep the video's aspect ratio,
                // centered.
                return fitX();
            // The FIT modes scale the whole video to fit inside the view, anchored at the
            // top-left, center or bottom-right.
            case FIT_START:
                return fitStart();
            case FIT_CENTER:
                return fitCenter();
            case FIT_END:
                return fitEnd();
            case CENTER:
                // The video at its own pixel size, centered.
                return scaleToPivot(PivotPoint.CENTER);
            case CENTER_INSIDE:
                return centerInside();
            // The CROP modes cover the view and overflow on one axis, anchored at the center, top
            // center or bottom center.
            case CENTER_CROP:
                return cropToPivot(PivotPoint.CENTER);
            case CENTER_TOP_CROP:
                return cropToPivot(PivotPoint.CENTER_TOP);
            case CENTER_BOTTOM_CROP:
                return cropToPivot(PivotPoint.CENTER_BOTTOM);
            default:
                return null;
        }
    }


    private Matrix createScaleMatrix(float sx, float sy, float px, float py) {
        if (PatchProxy.isSupport(new Object[]{new Float(sx),new Float(sy),new Float(px),new Float(py)}, this, changeQuickRedirect, false, "28d887ac2f76cc89f251ede8c5be2ec7", 4611686018427387904L, new Class[]{float.class, float.class, float.class, float.class}, Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[]{sx, sy, px, py}, this, changeQuickRedirect, false, "28d887ac2f76cc89f251ede8c5be2ec7", new Class[]{float.class, float.class, float.class, float.class}, Matrix.class);
        }
        Matrix m = new Matrix();
        // setScale with a pivot keeps the point (px, py) fixed while scaling around it.
        m.setScale(sx, sy, px, py);
        return m;
    }

    private Matrix createPivotMatrix(float sx, float sy, PivotPoint pivot) {
        if (PatchProxy.isSupport(new Object[]{new Float(sx),new Float(sy),pivot}, this, changeQuickRedirect, false, "6f9906ac318ee998efcd2ae815b39081", 4611686018427387904L, new Class[]{float.class, float.class, PivotPoint.class}, Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[]{sx, sy, pivot}, this, changeQuickRedirect, false, "6f9906ac318ee998efcd2ae815b39081", new Class[]{float.class, float.class, PivotPoint.class}, Matrix.class);
        }
        // Pivot coordinates are 0, half or the full view width and height.
        switch (pivot) {
            case LEFT_TOP:
                return createScaleMatrix(sx, sy, 0, 0);
            case LEFT_CENTER:
                return createScaleMatrix(sx, sy, 0, viewSize.getHeight() / 2.0F);
            case LEFT_BOTTOM:
                return createScaleMatrix(sx, sy, 0, viewSize.getHeight());
            case CENTER_TOP:
                return createScaleMatrix(sx, sy, viewSize.getWidth() / 2.0F, 0);
            case CENTER:
                return createScaleMatrix(sx, sy, viewSize.getWidth() / 2.0F, viewSize.getHeight() / 2.0F);
            case CENTER_BOTTOM:
                return createScaleMatrix(sx, sy, viewSize.getWidth() / 2.0F, viewSize.getHeight());
            case RIGHT_TOP:
                return createScaleMatrix(sx, sy, viewSize.getWidth(), 0);
            case RIGHT_CENTER:
                return createScaleMatrix(sx, sy, viewSize.getWidth(), viewSize.getHeight() / 2.0F);
            case RIGHT_BOTTOM:
                return createScaleMatrix(sx, sy, viewSize.getWidth(), viewSize.getHeight());
        }
        // Reached only for a pivot not covered by the cases above.
        throw new IllegalArgumentException("Illegal PivotPoint");
    }

    private Matrix fitMatrix(PivotPoint pivot) {
        if (PatchProxy.isSupport(new Object[]{pivot}, this, changeQuickRedirect, false, "87efaf1c8b85d636e4be72183a3fec1b", 4611686018427387904L, new Class[]{PivotPoint.class}, Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[]{pivot}, this, changeQuickRedirect, false, "87efaf1c8b85d636e4be72183a3fec1b", new Class[]{PivotPoint.class}, Matrix.class);
        }
        // Example: a 1080×1920 view and a 1920×1080 video give scaleX 0.5625 and scaleY ≈ 1.778.
        float scaleX = viewSize.getWidth() / (float) videoSize.getWidth();
        float scaleY = viewSize.getHeight() / (float) videoSize.getHeight();
        // The smaller factor fits both axes. Dividing it by each axis's own factor cancels the
        // existing stretch: here sx = 1 and sy ≈ 0.316, so the height becomes about 607 px, which
        // is 1080 × 0.5625, and the aspect ratio is kept.
        float scale = Math.min(scaleX, scaleY);
        return createPivotMatrix(scale / scaleX, scale / scaleY, pivot);
    }
    //在FIT_XY中也可以通过普通的createPivotMatrix实现fill to fit

    private Matrix identityMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59f92345a9c2e17dca92c4a098b561fe", 4611686018427387904L, new Class[0], Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59f92345a9c2e17dca92c4a098b561fe", new Class[0], Matrix.class);
        }
        return createPivotMatrix(1, 1, PivotPoint.LEFT_TOP);
    }

    private Matrix fitStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb162f6d16ee54e9898be5370fdded0d", 4611686018427387904L, new Class[0], Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb162f6d16ee54e9898be5370fdded0d", new Class[0], Matrix.class);
        }
        return fitMatrix(PivotPoint.LEFT_TOP);
    }

    private Matrix fitCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e6bf2508f168996f99513f93888907f", 4611686018427387904L, new Class[0], Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e6bf2508f168996f99513f93888907f", new Class[0], Matrix.class);
        }
        return fitMatrix(PivotPoint.CENTER);
    }

    private Matrix fitEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83002bb6f1b024fbeeaeee8bebd048cd", 4611686018427387904L, new Class[0], Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83002bb6f1b024fbeeaeee8bebd048cd", new Class[0], Matrix.class);
        }
        return fitMatrix(PivotPoint.RIGHT_BOTTOM);
    }

    private Matrix fitX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c84d72f2dc832bebf53906aeed2df6de", 4611686018427387904L, new Class[0], Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c84d72f2dc832bebf53906aeed2df6de", new Class[0], Matrix.class);
        }
        // Video height/width times view width/height, so the content height becomes viewWidth ×
        // videoHeight / videoWidth. For a 1080×1920 view and a 1920×1080 video the ratio is about
        // 0.316, or 607.5 px. A video taller than the view's proportions gives a ratio above 1 and
        // overflows vertically.
        float heightRatio = videoSize.getHeight() / (float)videoSize.getWidth() * viewSize.getWidth() / viewSize.getHeight();
        return createPivotMatrix(1, heightRatio, PivotPoint.CENTER);
    }

    private Matrix scaleToPivot(PivotPoint pivot) {
        if (PatchProxy.isSupport(new Object[]{pivot}, this, changeQuickRedirect, false, "612443b1a75dd21e6bd9c0a5a30e0095", 4611686018427387904L, new Class[]{PivotPoint.class}, Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[]{pivot}, this, changeQuickRedirect, false, "612443b1a75dd21e6bd9c0a5a30e0095", new Class[]{PivotPoint.class}, Matrix.class);
        }
        // Undoes the stretch on each axis so the video shows at its own pixel size: a 640×360
        // video in a 1080×1920 view gets sx ≈ 0.593 and sy = 0.1875, which is exactly 640×360 px.
        float scaleX = videoSize.getWidth() / (float) viewSize.getWidth();
        float scaleY = videoSize.getHeight() / (float) viewSize.getHeight();
        return createPivotMatrix(scaleX, scaleY, pivot);
    }

    private Matrix cropToPivot(PivotPoint pivot) {
        if (PatchProxy.isSupport(new Object[]{pivot}, this, changeQuickRedirect, false, "b0cb1ce9a0939c10de0a8b831b0f3beb", 4611686018427387904L, new Class[]{PivotPoint.class}, Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[]{pivot}, this, changeQuickRedirect, false, "b0cb1ce9a0939c10de0a8b831b0f3beb", new Class[]{PivotPoint.class}, Matrix.class);
        }
        float scaleX = viewSize.getWidth() / (float) videoSize.getWidth();
        float scaleY = viewSize.getHeight() / (float) videoSize.getHeight();
        // The larger factor covers both axes and overflows on the other: for the 1080×1920 view
        // and 1920×1080 video, sx ≈ 3.16 and sy = 1, making the content about 3413 px wide.
        float scale = Math.max(scaleX, scaleY);
        return createPivotMatrix(scale / scaleX, scale / scaleY, pivot);
    }

    private Matrix centerInside() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e4b7ba051649a2ebb756e0a1b9812f3", 4611686018427387904L, new Class[0], Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e4b7ba051649a2ebb756e0a1b9812f3", new Class[0], Matrix.class);
        }
        /**
         * Bitmap smaller than width * height: center
         * Bitmap bigger than width * height: fit center
         */
        if (videoSize.getWidth() <= viewSize.getWidth()
                && videoSize.getHeight() <= viewSize.getHeight()) {
            // The comparison uses <=, so a video exactly as large as the view on one axis still
            // counts as fitting.
            return scaleToPivot(PivotPoint.CENTER);
        } else {
            return fitCenter();
        }
    }

    /**
     * Maps the video's own pixel coordinates to the view, starting from the identity; scale types
     * other than the three below return that identity unchanged.
     */
    public Matrix getPostMatrix(VideoScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, "2eea0e8ca3e2ff5f15c1423adc3e4353", 4611686018427387904L, new Class[]{VideoScaleType.class}, Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, "2eea0e8ca3e2ff5f15c1423adc3e4353", new Class[]{VideoScaleType.class}, Matrix.class);
        }
        Matrix matrix = new Matrix();
        float canvasWidth = viewSize.getWidth();
        float canvasHeight = viewSize.getHeight();
        // Factors that would make the video exactly as wide, or exactly as tall, as the view.
        float widthScale = canvasWidth / videoSize.getWidth();
        float heightScale = canvasHeight / videoSize.getHeight();
        float dx = 0;
        float dy = 0;

        switch (scaleType) {
            case FIT_X:
                // Uniform scale to the view width, then centered on both axes; dy is negative when
                // the scaled video is taller than the view.
                matrix.postScale(widthScale, widthScale);
                dx = (canvasWidth - videoSize.getWidth() * widthScale) / 2.0f;
                dy = (canvasHeight - videoSize.getHeight() * widthScale) / 2.0f;
                matrix.postTranslate(dx, dy);
                break;
            case CENTER_TOP_CROP:
                // widthScale is reused to hold the larger factor, so the video covers the whole
                // view.
                widthScale = Math.max(widthScale, heightScale);
                matrix.postScale(widthScale, widthScale);
                dx = (canvasWidth - videoSize.getWidth() * widthScale) / 2.0f;
                // Top aligned: horizontal overflow is split evenly, and vertical overflow extends
                // below the view.
                dy = 0;
                matrix.postTranslate(dx, dy);
                break;
            case CENTER_BOTTOM_CROP:
                widthScale = Math.max(widthScale, heightScale);
                matrix.postScale(widthScale, widthScale);
                dx = (canvasWidth - videoSize.getWidth() * widthScale) / 2.0f;
                // Bottom aligned: a 720×1280 video in a 1080×1080 view is scaled by 1.5 to
                // 1080×1920, so dx = 0 and dy = 1080 − 1920 = −840, leaving the top 840 px outside
                // the view.
                dy = (canvasHeight - videoSize.getHeight() * widthScale);
                matrix.postTranslate(dx, dy);
                break;
        }
        return matrix;
    }
}
