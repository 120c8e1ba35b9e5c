/*
 * Draws a pull-to-refresh header or footer: a pull image that grows with the drag, a refreshing
 * image that animates during a refresh, and an optional status text. The constructor inflates a
 * layout based on the mode, measures the pull image's natural height and ends by calling reset.
 * onPullY scales the drag fraction by that height and switches mPullImageState between pulling and
 * pull-end, changing the image's size, drawable and animation as it goes. refreshing hides the
 * pull image and animates the refreshing image, and reset puts both images back to their starting
 * state.
 */
package com.meituan.banma.paotui.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingView;
import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The library's pullToRefresh and releaseToRefresh hooks are empty here, so images and text change
 * only through onPullY, refreshing, reset and the setters.
 */
public class PtLoadingLayout extends LoadingView {

    /**
     * Each method first checks this hook with PatchProxy.isSupport; when that returns true, the
     * call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageView mHeaderImage;

    /**
     * Set by setFrameImageVisibility and read in refreshing to decide whether the refreshing image
     * is shown and animated.
     */
    public boolean mShowRefreshingImage;
    public ImageView mRefreshingImage;

    /**
     * mPullImageState holds one of these two values; onPullY moves between them and reset always
     * sets it back to pulling.
     */
    public static int PULL_IMAGE_STATE_PULLING = 1;
    public static int PULL_IMAGE_STATE_PULL_HAS_END = 2;
    public int mPullImageState;
    /**
     * The pull image's natural height measured in the constructor; onPullY multiplies the drag
     * fraction by it to get pixels and also uses it as the full-pull threshold.
     */
    public int mPullImageHeight;
    /**
     * A separate drawable loaded from the spinner resource, and its intrinsic height, which
     * becomes the pull image's fixed height once the pull has ended.
     */
    public Drawable mPullEndDrawable;
    public int mPullEndImageHeight;

    /**
     * mShowPullImage gates the pull image in reset, refreshing and onPullY; when
     * mShowFixedPullImage is true, onPullY ignores drags and resetPullImage keeps the caller's
     * drawable.
     */
    public boolean mShowPullImage;
    public boolean mShowFixedPullImage;
    /**
     * Only found in the footer layout, so this stays null in header mode and updateText skips it.
     */
    @Nullable
    public TextView mTextView;

    @SuppressLint("NewApi")
    public PtLoadingLayout(final Context context, final PullToRefreshBase.Mode mode, final TypedArray attrs) {
        super(context);

        if (PatchProxy.isSupport(new Object[]{context, mode, attrs}, this, changeQuickRedirect, 12768333)) {
            PatchProxy.accessDispatch(new Object[]{context, mode, attrs}, this, changeQuickRedirect,
                    12768333);
            return;
        }

        // The defaults are set before inflating so that reset at the end of the constructor sees
        // them.
        mShowPullImage = true;
        mShowRefreshingImage = true;
        ViewGroup headerView;
        mShowFixedPullImage = false;
        // Pull-up mode uses the footer layout, which also has the text view; every other mode uses
        // the header layout without text.
        if (mode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
            headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.legworkb_pull_to_refresh_footer, this);
            mTextView = (TextView) headerView.findViewById(R.id.tv_text);
        } else {
            headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.legworkb_pull_to_refresh_header, this);
        }
        mHeaderImage = (ImageView) headerView.findViewById(com.meituan.uuid.R.id.pull_to_refresh_image);
        mHeaderImage.setImageResource(R.drawable.loading_spinner);

        // A freshly inflated view can lack layout params, so a wrap-content pair stands in for the
        // measure specs below.
        ViewGroup.LayoutParams lp = mHeaderImage.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width,
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring once here, with an unspecified height, gives the image's natural height before
        // any drag changes its layout params.
        mHeaderImage.measure(widthSpec, heightSpec);
        mPullImageHeight = mHeaderImage.getMeasuredHeight();

        mPullEndDrawable = getResources().getDrawable(R.drawable.loading_spinner);
        mPullEndImageHeight = mPullEndDrawable.getIntrinsicHeight();

        mRefreshingImage = (ImageView) headerView.findViewById(com.meituan.uuid.R.id.refreshing_image);
        mRefreshingImage.setImageResource(R.drawable.loading_spinner);

        // Calling reset leaves both images stopped, the pull image in its resting layout and the
        // refreshing image invisible.
        reset();
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10957573)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10957573);
            return;
        }

        // Returning to pulling and stopping the pull animation undoes any pull-end switch made by
        // onPullY.
        mPullImageState = PULL_IMAGE_STATE_PULLING;
        operateImageAnimation(mHeaderImage, false);

        if (mShowPullImage) {
            resetPullImage();
            mHeaderImage.setVisibility(View.VISIBLE);
        } else {
            mHeaderImage.setVisibility(View.INVISIBLE);
        }

        // The refreshing image is hidden whatever mShowRefreshingImage says; only refreshing makes
        // it visible again.
        operateImageAnimation(mRefreshingImage, false);
        mRefreshingImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void refreshing() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5885586)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5885586);
            return;
        }

        // The pull image is stopped and hidden only if it is in use, so a hidden pull image stays
        // untouched.
        if (mShowPullImage) {
            mHeaderImage.setVisibility(View.INVISIBLE);
            operateImageAnimation(mHeaderImage, false);
        }
        if (mShowRefreshingImage) {
            mRefreshingImage.setVisibility(View.VISIBLE);
            operateImageAnimation(mRefreshingImage, true);
        }

        // updateText does nothing in header mode, so only the footer shows the loading text.
        updateText(this.getResources().getString(R.string.legworkb_loading));
    }

    @Override
    public void onPullY(float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(y)}, this, changeQuickRedirect, 4058501)) {
            PatchProxy.accessDispatch(new Object[]{new Float(y)}, this, changeQuickRedirect,
                    4058501);
            return;
        }

        // No resizing happens when the pull image is off or fixed by a caller, and no text is
        // updated either.
        if (!mShowPullImage || mShowFixedPullImage) {
            return;
        }

        // For example, with mPullImageHeight 60, y 0.5 gives 30 and the image is sized to 30; y
        // 1.2 gives 72, which switches to pull-end.
        float pullY = y * mPullImageHeight;
        if (PULL_IMAGE_STATE_PULLING == mPullImageState) {
            if (pullY < mPullImageHeight) {
                setPullImageHeight((int) pullY);

                updateText(this.getResources().getString(R.string.legworkb_loading_pull_begin));
            } else {
                // At pull-end, the image takes the end drawable's intrinsic height, stays aligned
                // to the bottom of the refreshing image and starts animating.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        mPullEndImageHeight);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, com.meituan.uuid.R.id.refreshing_image);
                mHeaderImage.setLayoutParams(lp);
                mHeaderImage.setImageDrawable(mPullEndDrawable);
                operateImageAnimation(mHeaderImage, true);
                mPullImageState = PULL_IMAGE_STATE_PULL_HAS_END;

                updateText(this.getResources().getString(R.string.legworkb_loading_pull_release));
            }
        } else if (PULL_IMAGE_STATE_PULL_HAS_END == mPullImageState) {
            // Dragging back to the full height or less while in pull-end, for example y 0.9 giving
            // 54 against 60, restores the resting image and returns to pulling.
            if (pullY <= mPullImageHeight) {
                resetPullImage();
                mPullImageState = PULL_IMAGE_STATE_PULLING;
            }
        }
    }

    private void updateText(String text) {

        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 1514246)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 1514246);
            return;
        }

        // The text view exists only in footer mode.
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    @Override
    public void setFrameImageBackground(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 14192069)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect,
                    14192069);
            return;
        }

        // Only the drawable is swapped here; showing and animating it still depend on refreshing
        // and mShowRefreshingImage.
        mRefreshingImage.setImageDrawable(drawable);
    }

    @Override
    public void setFrameImageVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect,
                14532550)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect,
                    14532550);
            return;
        }

        // Any value other than VISIBLE, whether INVISIBLE or GONE, turns the flag off, so
        // refreshing will not show the image.
        if (visibility == View.VISIBLE) {
            mShowRefreshingImage = true;
        } else {
            mShowRefreshingImage = false;
        }
        mRefreshingImage.setVisibility(visibility);
    }

    @Override
    public void setPullImageDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 4718026)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 4718026);
            return;
        }

        // A null drawable is ignored and the fixed flag stays as it was; a non-null one fixes the
        // image so that drags no longer resize it.
        if (drawable != null) {
            mShowFixedPullImage = true;
            mHeaderImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void setPullImageDrawable(Drawable drawable, boolean fix) {
        if (PatchProxy.isSupport(new Object[]{drawable, new Byte(fix ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, 10886126)) {
            PatchProxy.accessDispatch(new Object[]{drawable, new Byte(fix ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, 10886126);
            return;
        }

        if (drawable != null) {
            mHeaderImage.setImageDrawable(drawable);
        }

        // The flag is set even when the drawable is null, so this can also unfix the image while
        // keeping its current drawable.
        mShowFixedPullImage = fix;
    }

    @Override
    public void setPullImageVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect,
                11512433)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect,
                    11512433);
            return;
        }

        // As with the frame image, any non-VISIBLE value disables the pull image for reset,
        // refreshing and onPullY.
        if (visibility == View.VISIBLE) {
            mShowPullImage = true;
        } else {
            mShowPullImage = false;
        }
        mHeaderImage.setVisibility(visibility);
    }

    private void setPullImageHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, 481309)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect,
                    481309);
            return;
        }

        // Only the height changes; the params object set by resetPullImage keeps its width and
        // alignment rule.
        ViewGroup.LayoutParams lp = mHeaderImage.getLayoutParams();
        lp.height = height;
        mHeaderImage.setLayoutParams(lp);
    }

    private void resetPullImage() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13839618)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13839618);
            return;
        }

        // New wrap-content params replace the fixed pull-end height set in onPullY while keeping
        // the alignment to the refreshing image.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, com.meituan.uuid.R.id.refreshing_image);
        mHeaderImage.setLayoutParams(lp);

        // A fixed drawable set by a caller is kept but rewound to its first frame; otherwise the
        // spinner resource is restored.
        if (mShowFixedPullImage) {
            Drawable drawable = mHeaderImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        } else {
            mHeaderImage.setImageResource(R.drawable.loading_spinner);
        }
    }

    private void operateImageAnimation(ImageView view, boolean isStart) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(isStart ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, 14621661)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(isStart ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, 14621661);
            return;
        }

        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // Stopping first means a start begins from the first frame even if the animation was
            // already running, and a call with false just stops it; drawables that are not
            // AnimationDrawable are left alone.
            animationDrawable.stop();
            if (isStart) {
                animationDrawable.start();
            }
        }
    }
}
