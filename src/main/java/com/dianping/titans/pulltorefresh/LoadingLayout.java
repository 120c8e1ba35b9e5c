/*
 * Builds the header or footer view shown while a list is pulled to refresh. The two-argument
 * constructor inflates the layout, finds the inner container, text view and image view, and
 * anchors the container according to the pull direction. The full constructor then chooses text or
 * image display and wraps the image view in a PullToRefreshHelper. Pull, refresh, reset and
 * drawable calls go to that helper, while size, background, colour and label setters act on the
 * inflated views. Most methods first ask PatchProxy whether a patch is registered for their index;
 * if so, the patch runs instead of the method body.
 */
package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.titans.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//设置下拉样式的地方
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    /**
     * Static hook shared by every instance; while it is null, each patched method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chosen at construction and used there to set the container gravity; it stays readable by
     * subclasses.
     */
    protected final PullToRefreshBase.Mode mode;

    private RelativeLayout innerLayout;
    private final TextView textView;
    private final ImageView imageView;

    /**
     * Stays null when only the two-argument constructor runs, which is why every forwarding method
     * checks it before use.
     */
    private PullToRefreshHelper pullHelper;

    /**
     * Selects which of the text and image views is visible; getTypeValue exposes the numbers 0 and
     * 1.
     */
    public static enum ShowType {
        IMAGE(0), TEXT(1);
        public static ChangeQuickRedirect changeQuickRedirect;
        private int type;

        private ShowType(int type) {
            this.type = type;
        }

        public int getTypeValue() {
            return this.type;
        }
    }

    public LoadingLayout(Context context, final PullToRefreshBase.Mode mode, ShowType showType,
            Drawable refreshingDrawable, Drawable releaseDrawable, int imageResId) {
        // Delegating first inflates the layout and assigns the final view fields, so the
        // visibility changes below have views to act on.
        this(context, mode);

        // Passing a null showType makes this switch throw a NullPointerException.
        switch (showType) {
        case TEXT:
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            break;
        case IMAGE:
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            break;
        }

        // The helper always receives the image view, even in TEXT mode where that view is GONE.
        pullHelper = new PullToRefreshHelper(imageView, refreshingDrawable, releaseDrawable,
                imageResId);
    }

    @Override
    public void setBackground(Drawable background) {
        // The integer passed to PatchProxy identifies this method to the patch; isSupport decides
        // whether to run the patch, and the return skips the normal body.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { background }, this, changeQuickRedirect,
                        false, 999)) {
            PatchProxy.accessDispatchVoid(new Object[] { background }, this, changeQuickRedirect,
                    false, 999);
            return;
        } else {
            // The background goes to the inner container, not to this FrameLayout itself.
            innerLayout.setBackgroundDrawable(background);
        }
    }
    
    @Override
    public void setBackgroundColor(int color) {
    	if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { color }, this, changeQuickRedirect,
                        false, 1000)) {
            PatchProxy.accessDispatchVoid(new Object[] { color }, this, changeQuickRedirect,
                    false, 1000);
            return;
    	} else {
    		innerLayout.setBackgroundColor(color);
    	}
    }

    public void setPullTextColor(int color) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { color }, this, changeQuickRedirect, false,
                        1001)) {
            PatchProxy.accessDispatchVoid(new Object[] { color }, this, changeQuickRedirect, false,
                    1001);
            return;
        } else {
            textView.setTextColor(color);
        }
    }

	/**
	 * 获取页面层次文件
	 *
	 * @return int
	 */
    protected int getDefaultVerticalLayout() {
        // The constructor calls this during construction, so an override runs before the
        // subclass's own fields are set. Any layout returned must contain fl_inner as a
        // RelativeLayout, plus tv_text and pull_to_refresh_image, or the lookups and casts in the
        // constructor fail.
        return R.layout.titans_pull_to_refresh_header;
    }

	/**
	 * 设置高度
	 *
	 * @param height int
	 */
    public final void setHeight(int height) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { height }, this, changeQuickRedirect, false,
                        1002)) {
            PatchProxy
                    .accessDispatchVoid(new Object[] { height }, this, changeQuickRedirect, false,
                            1002);
            return;
        } else {
            // getLayoutParams is null until this view has been given layout params, for example by
            // being added to a parent, so setHeight must not be called before that.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            // Changing the params object alone does not trigger a new measure, so a layout pass is
            // requested explicitly.
            requestLayout();
        }

    }

	/**
	 * 设置宽度
	 *
	 * @param width int
	 */
    public final void setWidth(int width) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { width }, this, changeQuickRedirect, false,
                        1003)) {
            PatchProxy
                    .accessDispatchVoid(new Object[] { width }, this, changeQuickRedirect, false,
                            1003);
            return;
        } else {
            // Has the same precondition as setHeight: layout params must already be assigned.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = width;
            requestLayout();
        }
    }

	/**
	 * 获取内部内容的高度
	 * @return int
	 */
    public final int getContentSize() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1004)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 1004);
        } else {
            // Measures the inner container rather than this frame, and returns 0 before the first
            // layout pass.
            return innerLayout.getHeight();
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

	/**
	 * 设置加载的动画
	 *
	 * @param imageDrawable Drawable
	 */
    public void setLoadingDrawable(Drawable imageDrawable) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { imageDrawable }, this, changeQuickRedirect,
                        false, 1005)) {
            PatchProxy.accessDispatchVoid(new Object[] { imageDrawable }, this, changeQuickRedirect,
                    false, 1005);
            return;
        } else {
            //RefreshingAnimation
            if (pullHelper != null)
                pullHelper.setRefreshingDrawable(imageDrawable);
        }
    }

	/**
	 * 已经下拉
	 */
    public void onPullStart() {
    }

    public void setLoadingLayoutBackground(Drawable drawable) {

    }

	/**
	 * 下拉的提示文案
	 *
	 * @param charSequence CharSequence
	 */
    public void setPullLabel(CharSequence charSequence) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { charSequence }, this, changeQuickRedirect,
                        false, 1006)) {
            PatchProxy.accessDispatchVoid(new Object[] { charSequence }, this, changeQuickRedirect,
                    false, 1006);
            return;
        } else {
            // Sets the text whatever ShowType was chosen, so in IMAGE mode the label is stored in
            // a GONE view.
            textView.setText(charSequence);
        }
    }

    public void setRefreshingLabel(CharSequence charSequence) {

    }

    public void setReleaseLabel(CharSequence charSequence) {

    }

    public void setTextTypeface(Typeface tf) {
    }

    public void setLoadingVisible(boolean visible) {
    }

	/**
	 * 显示正在加载中
	 */
    public void showRefreshing() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1007)) {
            PatchProxy
                    .accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1007);
            return;
        } else {
            // Without a helper, showing the refreshing state does nothing.
            if (pullHelper != null)
                pullHelper.showRefreshing();
        }
    }

	/**
	 * 刷新结束
	 */
    public void onRefreshEnd() {
    }

	/**
	 * 重新设置
	 */
    public void reset() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1008)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1008);
            return;
        } else {
            if (pullHelper != null)
                pullHelper.reset();
        }
    }

	/**
	 * 拉动时的动画
	 *
	 * @param scale float 拉动比例
	 */
    public void onPull(float scale) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { scale }, this, changeQuickRedirect, false,
                        1009)) {
            PatchProxy.accessDispatchVoid(new Object[] { scale }, this, changeQuickRedirect, false,
                    1009);
            return;
        } else {
            // The scale is passed through unchanged; how it maps to the animation is decided
            // inside the helper.
            if (pullHelper != null)
                pullHelper.onPull(scale);
        }
    }

	/**
	 * 拉动结束的动画
	 *
	 * @param drawable Drawable
	 */
    public void setPullEndDrawable(Drawable drawable) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { drawable }, this, changeQuickRedirect, false,
                        1010)) {
            PatchProxy.accessDispatchVoid(new Object[] { drawable }, this, changeQuickRedirect,
                    false, 1010);
            return;
        } else {
            //ReleaseAnimation
            if (pullHelper != null)
                pullHelper.setReleaseDrawable(drawable);
        }
    }

    /**
     * This is the only constructor that assigns the view fields; it never creates pullHelper, so a
     * layout built this way ignores pull, refresh and drawable calls.
     */
    public LoadingLayout(Context context, final PullToRefreshBase.Mode mode) {

        super(context);
        this.mode = mode;
        // Inflating with this as root attaches the layout's views to the frame, which is why
        // findViewById on this can locate them.
        LayoutInflater.from(context).inflate(getDefaultVerticalLayout(), this);

        innerLayout = (RelativeLayout) findViewById(R.id.fl_inner);
        textView = (TextView) findViewById(R.id.tv_text);
        imageView = (ImageView) findViewById(R.id.pull_to_refresh_image);

        // The cast holds when fl_inner is a direct child of this FrameLayout, because it then
        // carries FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();

        // A footer (PULL_FROM_END) pins its content to the top, while a header or any other mode
        // pins it to the bottom. This keeps the content next to the list edge as the frame's
        // height changes. A null mode throws here.
        switch (mode) {
        case PULL_FROM_END:
            lp.gravity = Gravity.TOP;
            break;
        case PULL_FROM_START:
        default:
            lp.gravity = Gravity.BOTTOM;
            break;
        }
    }

	/**
	 * 设置多个动画
	 *
	 * @param refresh Drawable
	 * @param release Drawable
	 * @param resId   资源ID
	 */
    public void setLoadingDrawables(Drawable refresh, Drawable release, int resId) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { refresh, release, new Integer(resId) },
                        this, changeQuickRedirect, false, 1012)) {
            PatchProxy.accessDispatchVoid(new Object[] { refresh, release, new Integer(resId) },
                    this, changeQuickRedirect, false, 1012);
            return;
        } else {
            // All three values are handed over in one call, replacing the helper's refreshing and
            // release drawables together.
            if (pullHelper != null) {
                pullHelper.setLoadingDrawables(refresh, release, resId);
            }
        }

    }
}
