package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A view that holds a refreshable view under a loading header. The refreshable view drives the
 * pull (see PullWebView and OverscrollHelper): pulling past the start scrolls this view to show
 * the header, and letting go there starts a refresh, which runs until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the view can be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        public boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, OVERSCROLLING, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final LoadingLayout headerLayout;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullEnd();

    protected abstract boolean isReadyForPullStart();

    protected LoadingLayout createLoadingLayout(Context context, Mode mode) {
        return new LoadingLayout(context, mode);
    }

    /** Keeps the header just above the visible area while nothing is pulled. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int headerSize = headerLayout.getHeight();
        if (getPaddingTop() != -headerSize) {
            setPadding(getPaddingLeft(), -headerSize, getPaddingRight(), getPaddingBottom());
        }
    }

    public final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Over-scrolling moves the header only while the refreshable view itself can over-scroll. */
    public final boolean isPullToRefreshOverScrollEnabled() {
        return OverscrollHelper.isOverScrollEnabled(refreshableView);
    }

    /** Shows the header pulled out by -value pixels. */
    public final void setHeaderScroll(int value) {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
        int size = headerLayout.getContentSize();
        if (value != 0 && size > 0) {
            headerLayout.onPull(Math.abs(value) / (float) size);
        }
    }

    final void setState(State newState) {
        state = newState;
        switch (newState) {
            case RESET:
                headerLayout.reset();
                setHeaderScroll(0);
                break;
            case REFRESHING:
                headerLayout.showRefreshing();
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
                break;
            default:
                break;
        }
    }

    /** Starts a refresh and tells the listener, unless the mode forbids pulling or one already runs. */
    public final void setRefreshing(boolean showHeader) {
        if (isRefreshing() || !mode.permitsPullToRefresh()) {
            return;
        }
        if (showHeader) {
            setHeaderScroll(-headerLayout.getContentSize());
        }
        setState(State.REFRESHING);
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }
}
