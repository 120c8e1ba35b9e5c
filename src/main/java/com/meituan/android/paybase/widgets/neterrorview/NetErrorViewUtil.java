/*
 * Adds at most one error view per container, found by its fixed id, and swaps it with the
 * container's other children. show creates and configures the view only on the first call for a
 * container; later calls reuse it without applying new texts, icon or listener, and only make it
 * visible. hide reverses the swap, and with no error view added it just makes every child visible.
 */
package com.meituan.android.paybase.widgets.neterrorview;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paybase.R;

public final class NetErrorViewUtil {

    public static void show(ViewGroup contentView, NetErrorView.NetworkErrorRefreshListener refreshListener, String hintText, String buttonText, int iconId) {
        if (contentView == null) return;

        // Looking the view up by id keeps repeated show calls from stacking duplicate error views.
        if (contentView.findViewById(R.id.paybase__error_view) == null) {
            NetErrorView netErrorView = new NetErrorView(contentView.getContext());
            netErrorView.setHintText(hintText);
            netErrorView.setButtonText(buttonText);
            netErrorView.setIcon(iconId);
            netErrorView.setNetworkErrorRefresh(refreshListener);
            // This fixed id is what both the lookup above and setErrorViewVisible use to tell this
            // view apart from the content.
            netErrorView.setId(R.id.paybase__error_view);
            contentView.addView(netErrorView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        setErrorViewVisible(contentView, true);
    }

    public static void hide(ViewGroup contentView) {
        setErrorViewVisible(contentView, false);
    }

    // Shows either the error view or the other children of the container, never both.
    private static void setErrorViewVisible(ViewGroup contentView, boolean visible) {
        if (contentView != null) {
            for (int i = 0; i < contentView.getChildCount(); i++) {
                View child = contentView.getChildAt(i);
                // For a container holding a list and the error view, show leaves only the error
                // view visible, and hide leaves only the list.
                if (child.getId() == R.id.paybase__error_view) {
                    child.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    child.setVisibility(visible ? View.GONE: View.VISIBLE);
                }
            }
        }
    }
}
