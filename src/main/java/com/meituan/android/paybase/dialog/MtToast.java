/*
 * Builds a toast-like message view inside an activity and hands it to MtToastManager for display.
 * makeText inflates the layout, fills in the text, centers the view with side margins and turns
 * the duration flag into milliseconds. show delegates to the manager singleton, and the getters
 * expose the activity, view, duration and layout params. isShowing reports whether the view is
 * attached and visible.
 */
package com.meituan.android.paybase.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
  toast 容器, 管理者显示逻辑
 */
public class MtToast {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public View view;
    /**
     * Stays 0 until makeText replaces it with 2000 or 3500.
     */
    public int duration = 0;
    public FrameLayout.LayoutParams layoutParams;

    public MtToast(Activity activity) {
        // If a patch takes the constructor, the activity field is left unassigned.
        if(PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "0d0a743659c99960a9dcb991e7513bef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "0d0a743659c99960a9dcb991e7513bef");
            return;
        }
        this.activity = activity;
    }

    public static MtToast makeText(Activity activity, CharSequence message, int duration) {
        if(PatchProxy.isSupport(new Object[]{activity, message, Integer.valueOf(duration)}, null, changeQuickRedirect, true, "c68c163545039bf332fd566d1f5274b9", 4611686018427387904L)) {
            return (MtToast) PatchProxy.accessDispatch(new Object[]{activity, message, Integer.valueOf(duration)}, null, changeQuickRedirect, true, "c68c163545039bf332fd566d1f5274b9");
        }
        LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root leaves the view without layout params, so they are set
        // explicitly below.
        View ret = inflate.inflate(R.layout.paybase__mt_toast, null);
        MtToast toast = new MtToast(activity);
        TextView textView = (TextView) ret.findViewById(R.id.mt_message);
        textView.setText(message);
        // setMargins takes pixels, so the gap is 36 pixels on each side whatever the screen
        // density.
        int padding = 36;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, 
                Gravity.CENTER);
        // Only the left and right margins are set, which keeps the centered view away from the
        // side edges.
        layoutParams.setMargins(padding, 0, padding, 0);
        ret.setLayoutParams(layoutParams);

        toast.view = ret;
        // Only 0 gives the short 2000 ms display; every other value, for example 1 or -5, gives
        // 3500 ms.
        if (duration == 0) {
            toast.duration = 2000;
        } else {
            toast.duration = 3500;
        }
        return toast;
    }

    public void show() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ccd2c10843e7559a97c54f2cea7c4a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ccd2c10843e7559a97c54f2cea7c4a7");
            return;
        }
        MtToastManager.getInstance().show(this);
    }

    public boolean isShowing() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb07d8615804996949374d402a1f304b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb07d8615804996949374d402a1f304b");
        }
        // Returns false when there is no view, when the view is not attached to a parent, or when
        // it is invisible or gone.
        return (view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE);
    }

    public Activity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }

    public int getDuration() {
        return duration;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2161d7456faee48f8306e4597837f060", 4611686018427387904L)) {
            return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2161d7456faee48f8306e4597837f060");
        }
        // Built lazily. makeText puts its params on the view but not in this field, so the first
        // call creates a new object with the same centering and 36-pixel side margins.
        if (layoutParams == null) {
            int padding = 36;
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            layoutParams.setMargins(padding, 0, padding, 0);
        }
        return layoutParams;
    }
}
