/*
 * Turns vertical drags into refreshes. onInterceptTouchEvent follows each gesture from its down
 * point and claims it by setting currentMode once the finger passes the touch slop in a direction
 * the mode allows while the subclass reports its view is at that edge. onTouchEvent then sizes the
 * matching loading view from the drag and switches its state when the pull crosses
 * refreshDistance. On lift, a full pull calls startRefresh and the listener and anything less
 * resets. The refreshing flag blocks new gestures until onRefreshComplete runs.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingView;

/**
 * A view (the refreshable view) with a loading view above and below it: pulling the view down at
 * its start, or up at its end, as the mode allows, grows that loading view; letting go after the
 * refresh distance starts a refresh and tells the listener, onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        boolean canPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        boolean canPullUp() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The pull is half the finger's travel; this many dp of pull start a refresh. */
    static final int REFRESH_DISTANCE_DP = 64;

    T refreshableView;
    LoadingView headerLayout;
    LoadingView footerLayout;
    Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    /**
     * The loading view the claimed gesture or running refresh uses; null while no gesture is
     * claimed.
     */
    Mode currentMode;
    boolean refreshing;
    boolean showIndicator = true;
    OnRefreshListener2<T> onRefreshListener;
    float downY;
    /**
     * Height last given to a loading view by setPulled, shared by header and footer.
     */
    int pulled;
    final int touchSlop;
    final int refreshDistance;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At density 2.0 this is 128 px of pull, so 256 px of finger travel; the cast truncates,
        // so density 1.5 gives 96.
        refreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        // init runs inside this constructor, so subclass versions of createRefreshableView and
        // createLoadingView run before the subclass constructor body and its field initializers
        // and must not rely on subclass fields.
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        // Applied after the chained constructor, replacing the default mode.
        setMode(mode);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        headerLayout = createLoadingView(context, Mode.PULL_DOWN_TO_REFRESH, null);
        footerLayout = createLoadingView(context, Mode.PULL_UP_TO_REFRESH, null);
        // Header and footer start at zero height, so they are hidden until a pull; weight 1 gives
        // the refreshable view all remaining height.
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The view that stands above (PULL_DOWN_TO_REFRESH) or below (PULL_UP_TO_REFRESH) the refreshable view. */
    public abstract LoadingView createLoadingView(Context context, Mode mode, TypedArray attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        // null becomes DISABLED, so mode is never null when the touch code asks it what it allows.
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh: the loading view shrinks away and is reset. */
    public void onRefreshComplete() {
        refreshing = false;
        currentMode = null;
        // The footer is set last, so pulled ends at 0.
        setPulled(headerLayout, 0);
        setPulled(footerLayout, 0);
        headerLayout.reset();
        footerLayout.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing or disabled no gesture is claimed and children get every event.
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Each gesture starts unclaimed, measured from this touch point.
                currentMode = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // With a slop of 16 px, a drag of 20 px down claims a pull-down only if the mode
                // allows it and the view is at its top; within ±16 px nothing is claimed yet.
                // Returning true sends the rest of the gesture to onTouchEvent.
                if (dy > touchSlop && mode.canPullDown() && isReadyForPullDown()) {
                    currentMode = Mode.PULL_DOWN_TO_REFRESH;
                } else if (dy < -touchSlop && mode.canPullUp() && isReadyForPullUp()) {
                    currentMode = Mode.PULL_UP_TO_REFRESH;
                }
                return currentMode != null;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a claimed gesture, or during a refresh, the default LinearLayout handling
        // applies.
        if (currentMode == null || refreshing) {
            return super.onTouchEvent(event);
        }
        LoadingView layout = currentMode == Mode.PULL_DOWN_TO_REFRESH ? headerLayout : footerLayout;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the distance from the down point: 300 px of finger travel gives a pull of
                // 150.
                int pull = (int) Math.max(0, Math.abs(event.getY() - downY) / 2);
                // Read before setPulled overwrites pulled, so the old and new pulls can be
                // compared; with refreshDistance 128, going from 120 to 130 calls releaseToRefresh
                // once, and 130 to 140 calls neither.
                boolean wasReady = pulled >= refreshDistance;
                setPulled(layout, pull);
                layout.onPullY(pull / (float) refreshDistance);
                if (wasReady != pull >= refreshDistance) {
                    if (pull >= refreshDistance) {
                        layout.releaseToRefresh();
                    } else {
                        layout.pullToRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never starts a refresh, even past the distance.
                if (pulled >= refreshDistance && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh(layout);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(LoadingView layout) {
        refreshing = true;
        // Holds the loading view at exactly the refresh distance; currentMode stays set so the
        // listener call below picks the matching direction.
        setPulled(layout, refreshDistance);
        layout.refreshing();
        if (onRefreshListener != null) {
            if (currentMode == Mode.PULL_DOWN_TO_REFRESH) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Updates pulled whichever view is resized, since one counter serves both.
     */
    private void setPulled(LoadingView layout, int height) {
        pulled = height;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = height;
        layout.setLayoutParams(params);
    }
}
