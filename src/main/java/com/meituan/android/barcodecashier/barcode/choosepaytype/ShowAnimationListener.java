/*
 * Listens to the dialog's show animation and controls when a tap on its background may close it.
 * At the start it clears the background's click listener, so taps during the fade-in do nothing.
 * At the end it installs a listener that routes a tap through onDismissClick to the dialog's
 * hideAnimation. It reads the dialog's public background field directly.
 */
package com.meituan.android.barcodecashier.barcode.choosepaytype;

import android.animation.Animator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowAnimationListener implements Animator.AnimatorListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The dialog whose background this listener arms and whose hide animation a tap starts.
     */
    private final BigBarcodeDialog dialog;

    public ShowAnimationListener(BigBarcodeDialog dialog) {
        this.dialog = dialog;
    }

    public void onAnimationStart(Animator animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect = ShowAnimationListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3cabc532a65b165a17ba3cf5f94b69cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3cabc532a65b165a17ba3cf5f94b69cc");
            return;
        }
        dialog.background.setOnClickListener(null);
    }

    private void onDismissClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7d79f672457f08aaf6d5ecd16ebfa5ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7d79f672457f08aaf6d5ecd16ebfa5ac");
            return;
        }
        // hideAnimation clears the click listener when it starts and dismisses the dialog when it
        // ends, so later taps during the hide are ignored.
        dialog.hideAnimation();
    }

    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "31fe739690af4fd7b78fb234b5d892a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "31fe739690af4fd7b78fb234b5d892a3");
        } else {
            // Tapping the background closes the dialog once it is fully shown.
            dialog.background.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "cef9f0e07a24b59574d860fed0c2c856", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "cef9f0e07a24b59574d860fed0c2c856");
                    } else {
                        // Each tap passes through onDismissClick, so that method's own PatchProxy
                        // check runs as well.
                        onDismissClick(view);
                    }
                }
            });
        }
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
