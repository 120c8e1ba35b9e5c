/*
 * Pull-to-refresh header for PtrFrameLayout. It inflates a loading layout into itself and starts
 * or stops the image's frame animation as the frame reports refresh states. The animation runs
 * from onUIRefreshBegin until the next complete, prepare or reset callback. Position changes are
 * ignored. Each callback asks PatchProxy first and skips the animation call when a redirect
 * handles it.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class MessageLoadingView extends RelativeLayout implements PtrUIHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the ImageView's drawable in the constructor, so that image must be an
     * AnimationDrawable or the cast fails.
     */
    public AnimationDrawable loadingAnimation;

    public MessageLoadingView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3449272)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3449272);
            return;
        }
        // Adds the inflated layout as children of this view, which is why findViewById on the next
        // line can find the image.
        inflate(context, R.layout.view_message_loading_layout, this);
        loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.image_view)).getDrawable();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, 4839573)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, 4839573);
        } else {
            loadingAnimation.stop();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, 598288)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, 598288);
        } else {
            // Also stopped in prepare, so an animation still running is not carried into a new
            // pull.
            loadingAnimation.stop();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, 8314948)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, 8314948);
        } else {
            loadingAnimation.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, 14354221)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, 14354221);
        } else {
            loadingAnimation.stop();
        }
    }

    /**
     * The animation does not track pull distance; only the state callbacks above start or stop it.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
