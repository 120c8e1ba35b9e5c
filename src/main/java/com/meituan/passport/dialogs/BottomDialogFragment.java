package com.meituan.passport.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.passport.R;

/**
 * A dialog that covers the screen in its outside colour and shows its content at the bottom;
 * a tap outside the content closes it.
 */
public abstract class BottomDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PassportDialogFragment);
    }

    /** The colour around the content (dimmed by default). */
    public int getOutsideColor() {
        return 0x99000000;
    }

    /** The content of the dialog. */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout outside = new FrameLayout(inflater.getContext());
        outside.setBackgroundColor(getOutsideColor());
        outside.setOnClickListener(v -> onDialogCancel());
        View content = onCreateView(inflater, outside);
        content.setClickable(true);
        outside.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return outside;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** A tap outside the content: the dialog closes. */
    public void onDialogCancel() {
        dismissDialog();
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    public void hideDialog() {
        dismissDialog();
    }
}
