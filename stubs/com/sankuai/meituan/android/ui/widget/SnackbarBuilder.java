/* Stand-in for the UI library's snackbar builder (not served): shows the message as a toast, short for a negative duration and long otherwise, at the gravity and bottom margin set. */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class SnackbarBuilder {
    private final Context context;
    private final CharSequence message;
    private final int duration;
    private int gravity;
    private int bottomMargin;

    public SnackbarBuilder(Activity activity, CharSequence message, int duration) {
        this((Context) activity, message, duration);
    }

    public SnackbarBuilder(View view, CharSequence message, int duration) {
        this(view.getContext(), message, duration);
    }

    private SnackbarBuilder(Context context, CharSequence message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    public SnackbarBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SnackbarBuilder setMargins(int left, int top, int right, int bottom) {
        this.bottomMargin = bottom;
        return this;
    }

    public void show() {
        if (context != null) {
            Toast toast = Toast.makeText(context, message, duration < 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            if (gravity != 0) {
                toast.setGravity(gravity, 0, bottomMargin);
            }
            toast.show();
        }
    }

    public void b() {
        show();
    }
}
