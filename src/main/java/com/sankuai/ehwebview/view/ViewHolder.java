/*
 * A contract for one page: its view, its title-bar setters, and the load, reload, pause, resume
 * and recycle calls that EHViewGroup makes.
 */
package com.sankuai.ehwebview.view;

import android.view.View;

public interface ViewHolder {
    void setProgress(int progress);
    String getTitle();
    void setTitle(String title);
    void setTitleBarTintColor(int colorId);
    void setTitleBarBackgroundColor(int colorId);
    void setTitleBarVisible(boolean visible);
    View getView();
    void load();
    void reload();
    void resume();
    void pause();
    void recycle();
}
