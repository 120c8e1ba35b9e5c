/*
 * Pull-to-refresh header for a PtrFrameLayout that plays a frame animation only while a refresh
 * runs. The frame layout calls the PtrUIHandler methods: refresh begin starts the animation, and
 * reset, prepare and complete stop it, while pull movement is ignored. The animation comes from
 * the child image found in onFinishInflate, so the view must be inflated from a layout holding
 * that child before any callback arrives.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class BanmaLoadingView extends FrameLayout implements PtrUIHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView imageView;
    /**
     * Set only in onFinishInflate; it stays null when the view is built in code, and the callbacks
     * below then fail on it.
     */
    public AnimationDrawable anim;

    public BanmaLoadingView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6949330)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6949330);
        }
    }

    public BanmaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 6789352)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 6789352);
        }
    }

    public BanmaLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 12485029)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 12485029);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12433344)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12433344);
            return;
        }
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.imageView);
        // The image's drawable must be an AnimationDrawable, or this cast throws; a missing child
        // makes findViewById return null and getDrawable throw.
        anim = (AnimationDrawable) imageView.getDrawable();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, 4346706)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, 4346706);
            return;
        }
        anim.stop();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, 10331455)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, 10331455);
            return;
        }
        // Stopping again as a new pull is prepared keeps the animation idle until the refresh
        // actually begins.
        anim.stop();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, 11269775)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, 11269775);
            return;
        }
        anim.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, 16374210)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, 16374210);
            return;
        }
        // Completion stops the animation, and reset stops it again once the header has returned.
        anim.stop();
    }

    /**
     * Pull distance and status changes are ignored; the animation depends only on the refresh
     * callbacks above.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
