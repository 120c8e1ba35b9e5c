/*
 * Base for page modules: it holds an enabled flag and the hosting Activity, and createView
 * inflates the layout that the subclass names in getLayoutId, with no parent.
 */
package com.sankuai.conch.discount.platforminfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseModule<T> {

    public boolean enabled;
    public Activity activity;

    public BaseModule(boolean enabled, Activity activity){
        this.enabled = enabled;
        this.activity = activity;
    }

    public abstract int getLayoutId();

    public View createView(){
        return LayoutInflater.from(activity).inflate(getLayoutId(), null);
    }

}
