/* Stand-in for the Picasso renderer's view (a renderer is not rebuilt here): an empty frame that
 * keeps the input and observer the app hands it and draws nothing. */
package com.dianping.picasso;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class PicassoView extends FrameLayout {
    private PicassoNotificationCenter.NotificationListener observer;
    private PicassoInput input;

    public PicassoView(Context context) {
        super(context);
    }

    public PicassoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObserver(PicassoNotificationCenter.NotificationListener observer) {
        this.observer = observer;
    }

    public void setPicassoInput(PicassoInput input) {
        this.input = input;
    }

    /** The analytics info that a rendered layout carries; nothing is rendered here, so none. */
    public JSONObject getGaUserInfo() {
        return null;
    }
}
