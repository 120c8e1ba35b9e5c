package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * The header or footer of a pull-to-refresh view: it follows the pull (onPullY, as a fraction of
 * the distance that starts a refresh) and shows the idle, pulling, release and refreshing states.
 */
public abstract class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
    }

    public abstract void reset();

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    /** y is the pulled distance over the distance that starts a refresh: 1 and more release it. */
    public abstract void onPullY(float y);

    public abstract void setFrameImageBackground(Drawable drawable);

    public abstract void setFrameImageVisibility(int visibility);

    public abstract void setPullImageDrawable(Drawable drawable);

    public abstract void setPullImageDrawable(Drawable drawable, boolean fix);

    public abstract void setPullImageVisibility(int visibility);
}
