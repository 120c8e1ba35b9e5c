package com.meituan.android.paybase.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one MtToast at a time over its activity's content and takes it away after its duration;
 * a new toast replaces the one on screen.
 */
public final class MtToastManager {
    private static final MtToastManager INSTANCE = new MtToastManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MtToast current;

    private MtToastManager() {
    }

    public static MtToastManager getInstance() {
        return INSTANCE;
    }

    public void show(final MtToast toast) {
        if (toast == null || toast.getView() == null || toast.getActivity() == null
                || toast.getActivity().isFinishing()) {
            return;
        }
        hide(current);
        ViewGroup content = toast.getActivity().findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.addView(toast.getView(), toast.getLayoutParams());
        current = toast;
        handler.postDelayed(() -> hide(toast), toast.getDuration());
    }

    private void hide(MtToast toast) {
        if (toast == null) {
            return;
        }
        View view = toast.getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (current == toast) {
            current = null;
        }
    }
}
