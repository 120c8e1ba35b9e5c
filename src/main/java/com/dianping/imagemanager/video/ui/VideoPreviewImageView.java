/*
 * Shows a network image as a video preview and keeps its image matrix in step with the view's size
 * and its current drawable. Layout and every new drawable both lead to updateImageMatrix. That
 * method shrinks a placeholder to at most half the padded area and centers it, and hands real
 * content to a VideoScaleManager using the VideoScaleType stored by setVideoScaleType. Each method
 * first asks PatchProxy, through the static changeQuickRedirect hook, whether to dispatch the call
 * elsewhere, and skips its own body when it does.
 */
package com.dianping.imagemanager.video.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.dianping.imagemanager.DPNetworkImageView;
import com.dianping.imagemanager.video.VideoScaleManager;
import com.dianping.imagemanager.video.VideoScaleSize;
import com.dianping.imagemanager.video.VideoScaleType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoPreviewImageView extends DPNetworkImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scale mode passed to VideoScaleManager for non-placeholder images; it stays null until
     * setVideoScaleType is called.
     */
    private VideoScaleType scaleType;

    public VideoPreviewImageView(Context context) {
        super(context);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "519be528d8a67e83b5ce10d97f99e33b", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "519be528d8a67e83b5ce10d97f99e33b", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public void setVideoScaleType(VideoScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, "bdab625559bf10ca6c90d8c64c03274a", 4611686018427387904L, new Class[]{VideoScaleType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, "bdab625559bf10ca6c90d8c64c03274a", new Class[]{VideoScaleType.class}, Void.TYPE);
            return;
        }
        this.scaleType = scaleType;
        // The argument must be non-null because toImageScaleType is called on it; ImageView
        // applies a custom image matrix only when its scale type is MATRIX, so this setting
        // decides whether the matrix built later is used.
        setScaleType(scaleType.toImageScaleType());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "869bcdc33bcc48ca1485889411537967", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "869bcdc33bcc48ca1485889411537967", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super so getWidth and getHeight already hold the new bounds that the matrix
        // is computed from.
        updateImageMatrix();

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "f16a61e4458d8b98890f1cb785548e9d", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "f16a61e4458d8b98890f1cb785548e9d", new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        super.setImageDrawable(drawable);
        // A new drawable brings new intrinsic sizes, so the matrix is rebuilt here too.
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        Matrix matrix;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c26b3542edfa3672e89dda6dc4d02a5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c26b3542edfa3672e89dda6dc4d02a5", new Class[0], Void.TYPE);
            return;
        }
        // Sizes exclude padding; ImageView translates by the padding before applying the matrix,
        // so the offsets below are relative to the content area.
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
        // Before the first layout, or with no drawable, nothing is set and the previous matrix
        // stays in place.
        if (width > 0 && height > 0 && getDrawable() != null) {
            int drawableWidth = getDrawable().getIntrinsicWidth();
            int drawableHeight = getDrawable().getIntrinsicHeight();
            if (isPlaceholder) {
                // shrink to at most half of the view and center it
                matrix = new Matrix();
                // The min with 1.0 keeps a small placeholder at its own size. Example: a 400x300
                // area with a 400x400 drawable gives min(200/400, 150/400) = 0.375, a 150x150
                // image offset by 125 and 75; a 100x100 drawable keeps scale 1 and lands at 150,
                // 100.
                float scale = Math.min(1.0F, Math.min((width / 2.0F) / drawableWidth, (height / 2.0F) / drawableHeight));
                matrix.postScale(scale, scale);
                matrix.postTranslate((width - (drawableWidth * scale)) / 2.0F, (height - (drawableHeight * scale)) / 2.0F);
            } else {
                // The view's content size goes in first and the drawable's intrinsic size second;
                // the manager turns the pair into a matrix for the stored scale type.
                VideoScaleSize srcScaleSize = new VideoScaleSize(width, height);
                VideoScaleSize srcDisplaySize = new VideoScaleSize(drawableWidth, drawableHeight);
                VideoScaleManager videoScaleManager = new VideoScaleManager(srcScaleSize, srcDisplaySize);
                matrix = videoScaleManager.getPostMatrix(scaleType);
            }
            setImageMatrix(matrix);
        }
    }


}
