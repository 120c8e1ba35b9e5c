package com.sankuai.ehwebview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.widget.BaseTitleBar;

/**
 * A pager page over the container's one page view: each holder has its own frame, and load() moves
 * the title bar and the page view into it, so the page that the pager shows holds them.
 */
public class DefaultViewHolder implements ViewHolder {
    private final LinearLayout frame;
    private final View content;
    private final BaseTitleBar titleBar;
    private String title;

    public DefaultViewHolder(Context context, View content, BaseTitleBar titleBar) {
        this.content = content;
        this.titleBar = titleBar;
        frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setProgress(int progress) {
        titleBar.setProgress(progress);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        titleBar.setTitleText(title);
    }

    @Override
    public void setTitleBarTintColor(int colorId) {
        if (titleBar.mTitleContent instanceof TextView) {
            ((TextView) titleBar.mTitleContent).setTextColor(colorId);
        }
    }

    @Override
    public void setTitleBarBackgroundColor(int colorId) {
        titleBar.setBackgroundColor(colorId);
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        titleBar.showTitleBar(visible);
    }

    @Override
    public View getView() {
        return frame;
    }

    @Override
    public void load() {
        if (content.getParent() == frame) {
            return;
        }
        detach(titleBar);
        detach(content);
        frame.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (title != null) {
            titleBar.setTitleText(title);
        }
    }

    @Override
    public void reload() {
        load();
    }

    /** The page view's own lifecycle follows its activity's, so a page has nothing more to resume. */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void recycle() {
        frame.removeAllViews();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
