/*
 * A two-button zoom control that inflates its button layout into itself and forwards taps to one
 * registered OnZoomListener. Each constructor calls initViews, which inflates the layout, finds
 * the zoom-in and zoom-out ImageViews and makes this view their click listener. onClick then maps
 * the tapped view to onZoomIn or onZoomOut, and setEnabled shows or hides the whole control
 * instead of only blocking input.
 */
package com.meituan.mtmap.mtsdk.core.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.mtmap.mtsdk.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZoomControlView extends FrameLayout implements View.OnClickListener {
    /**
     * Robust patch hook: a patched method is dispatched through PatchProxy and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView zoomInButton, zoomOutButton;
    /**
     * The single receiver of zoom taps; it is null until setOnZoomListener is called, and clicks
     * are dropped while it is null.
     */
    public OnZoomListener zoomListener;

    public ZoomControlView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            return;
        }

        initViews();
    }

    public ZoomControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "");
            return;
        }

        initViews();
    }

    public ZoomControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "");
            return;
        }

        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }

        // attachToRoot true adds the inflated views as children of this FrameLayout, so the
        // findViewById calls below search them; if an id is missing, the field stays null and the
        // next setOnClickListener call throws.
        LayoutInflater.from(getContext()).inflate(R.layout.mtmapsdk_zoom_control, this, true);

        zoomInButton = (ImageView) findViewById(R.id.img_zoom_in);
        zoomOutButton = (ImageView) findViewById(R.id.img_zoom_out);

        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
    }

    /**
     * Replaces any previous listener; passing null turns taps into no-ops.
     */
    public void setOnZoomListener(OnZoomListener listener) {
        this.zoomListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        Object[] args = new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "");
            return;
        }

        super.setEnabled(enabled);
        // When disabled the control is GONE, so its buttons cannot be tapped either.
        setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
            return;
        }

        if (zoomListener == null) {
            return;
        }

        // Identity comparison against the two buttons; a click from any other view calls neither
        // callback.
        if (view == zoomInButton) {
            zoomListener.onZoomIn();
        } else if (view == zoomOutButton) {
            zoomListener.onZoomOut();
        }
    }

    /**
     * Callbacks get no zoom amount, so the receiver picks the zoom step; each tap on a button
     * calls its method once.
     */
    public interface OnZoomListener {
        void onZoomIn();

        void onZoomOut();
    }
}
