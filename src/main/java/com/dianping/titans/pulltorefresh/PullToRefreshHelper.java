/*
 * Drives the image of a pull-to-refresh indicator through three pictures: a prelude image resource
 * that grows with the pull, a release drawable once the pull reaches full height, and a refreshing
 * drawable while a refresh runs. The constructor sets all three and measures the image's full
 * height, which onPull then uses as its threshold. A state field records whether the pull or the
 * release picture is showing. Whenever one of the two drawables is shown and is an
 * AnimationDrawable, it is stopped and started again, and reset returns to the prelude picture.
 */
package com.dianping.titans.pulltorefresh;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 控制 pullToRefresh的一些操作
 */
public final class PullToRefreshHelper {
    /**
     * Hook checked at the start of most methods; while it is null, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * before fresh
     */
    private static final int STATE_PULL = 1;

    /**
     * before release
     */
    private static final int STATE_RELEASE = 2;

    /**
     * image in PullToRefreshView
     */
    private final ImageView imageView;

    /**
     * refreshing state
     */
    private Drawable refreshingDrawable;

    /**
     * release state
     */
    private Drawable releaseDrawable;

    /**
     * prelude state
     */
    private int imageResId;

    /**
     * state
     */
    private int state;

    /**
     * caches ImageView height
     */
    private int headerHeight;

    /**
     * LoadingLayout builds this in its six-argument constructor.
     */
    PullToRefreshHelper(ImageView imageView, Drawable framework_refreshingDrawable,
            Drawable framework_releaseDrawable, int framework_imageResId) {
        this.imageView = imageView;
        // Runs before measuring, so the prelude image resource is already set when the height is
        // taken; this call also resets the state to STATE_PULL.
        this.setLoadingDrawables(framework_refreshingDrawable, framework_releaseDrawable,
                framework_imageResId);
        // Falls back to wrap-content on both axes when the view has no params yet; the fallback
        // only feeds the measure specs and is not set on the view.
        ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
        if (null == layoutParams)
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is measured UNSPECIFIED so the image reports its natural height, which becomes
        // the full-pull size.
        this.imageView.measure(MeasureSpec.makeMeasureSpec(layoutParams.width,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(layoutParams.height,
                MeasureSpec.UNSPECIFIED));
        // Cached once; onPull compares every pull against it, so a later image of another height
        // does not move the threshold.
        headerHeight = this.imageView.getMeasuredHeight();
    }

    public void setReleaseDrawable(Drawable releaseDrawable) {
        // Only stores the drawable; it is shown at onPull's next switch into the release picture.
        this.releaseDrawable = releaseDrawable;
    }

    public void setRefreshingDrawable(Drawable refreshingDrawable) {
        // Only stores the drawable; it is shown at the next showRefreshing call.
        this.refreshingDrawable = refreshingDrawable;
    }

    public void setImageResId(int imageResId) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { imageResId }, this, changeQuickRedirect,
                        false, 981)) {
            PatchProxy.accessDispatchVoid(new Object[] { imageResId }, this, changeQuickRedirect,
                    false, 981);
            return;
        } else {
            // Kept so that reset and onPull can restore the prelude image later.
            this.imageResId = imageResId;
            imageView.setImageResource(imageResId);
        }
    }

    /**
     * start play
     * invoke stop on the AnimationDrawable first, to reset it.
     * @param start
     */
    public void setAnimationRunning(boolean start) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { start }, this, changeQuickRedirect, false,
                        982)) {
            PatchProxy.accessDispatchVoid(new Object[] { start }, this, changeQuickRedirect, false,
                    982);
            return;
        } else {
            // Acts only when the current image is an AnimationDrawable; a static image or an empty
            // view is left as it is.
            Drawable drawable = imageView.getDrawable();
            if (null != drawable && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
                // Called with false, this leaves the animation stopped, which reset relies on.
                if (start)
                    animationDrawable.start();
            }
        }
    }

    /**
     * reset
     *
     */
    public void reset() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 983)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 983);
            return;
        } else {
            // The outgoing drawable's animation is stopped before the prelude resource replaces
            // it, so it is left stopped.
            state = STATE_PULL;
            setAnimationRunning(false);
            this.setImageResId(imageResId);
        }
    }

    /**
     * pullProgress
     * @param pullProgress
     */
    public void onPull(float pullProgress) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { pullProgress }, this, changeQuickRedirect,
                        false, 984)) {
            PatchProxy.accessDispatchVoid(new Object[] { pullProgress }, this, changeQuickRedirect,
                    false, 984);
            return;
        } else {
            // Example with headerHeight 120: progress 0.5 gives 60, and in STATE_PULL the image
            // becomes 60 px. Progress 1.0 gives 120, which is not below 120, so the release
            // drawable is shown at wrap-content size, started, and the state becomes
            // STATE_RELEASE. Progress 0.8 then gives 96 ≤ 120, which restores the prelude image at
            // 96 px and STATE_PULL.
            float imageHeight = headerHeight * pullProgress;
            switch (state) {
            //pull 2 release
            case STATE_PULL:
                if (imageHeight < headerHeight) {
                    this.setImageHeight((int) imageHeight);
                } else {
                    // New wrap-content params replace the fixed height set while pulling, so the
                    // release drawable shows at its own size.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageDrawable(releaseDrawable);
                    this.setAnimationRunning(true);
                    state = STATE_RELEASE;
                }
                break;
            case STATE_RELEASE:
                // Uses <= rather than <, so a progress of exactly 1.0 in this state returns to
                // STATE_PULL.
                if (imageHeight <= headerHeight) {
                    // Switches from the release picture back to the prelude resource, then sizes
                    // it to the current fraction.
                    imageView.setImageResource(imageResId);
                    this.setImageHeight((int) imageHeight);
                    state = STATE_PULL;
                }
                break;
            }
        }
    }

    public void setImageHeight(int imageViewHeight) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { imageViewHeight }, this, changeQuickRedirect,
                        false, 985)) {
            PatchProxy.accessDispatchVoid(new Object[] { imageViewHeight }, this,
                    changeQuickRedirect, false, 985);
            return;
        } else {
            // Reuses the view's current params, which must exist; after a release switch these are
            // the wrap-content params, now given a fixed height.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = imageViewHeight;
            // Setting the params again is what makes the view lay out with the changed height.
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * show Refreshing state
     *
     */
    public void showRefreshing() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 986)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 986);
            return;
        } else {
            // The same wrap-content params as in the release switch, so the refreshing drawable
            // does not inherit a pulled height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(refreshingDrawable);
            // state is left unchanged, so a later onPull follows whichever branch it was in; only
            // reset returns to STATE_PULL.
            this.setAnimationRunning(true);
        }
    }

    /**
     * set Refreshing, Release and Prelude respectively
     * @param framework_refreshingDrawable
     * @param framework_releaseDrawable
     * @param framework_imageResId
     */
    public void setLoadingDrawables(Drawable framework_refreshingDrawable,
            Drawable framework_releaseDrawable, int framework_imageResId) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { framework_refreshingDrawable,
                        framework_releaseDrawable, new Integer(framework_imageResId) }, this,
                        changeQuickRedirect, false, 987)) {
            PatchProxy.accessDispatchVoid(new Object[] { framework_refreshingDrawable,
                    framework_releaseDrawable, new Integer(framework_imageResId) }, this,
                    changeQuickRedirect, false, 987);
            return;
        } else {
            // Stores both drawables and applies the prelude resource, then resets so the view
            // starts from the prelude picture with no animation running.
            this.setRefreshingDrawable(framework_refreshingDrawable);
            this.setReleaseDrawable(framework_releaseDrawable);
            this.setImageResId(framework_imageResId);
            this.reset();
        }
    }

}
