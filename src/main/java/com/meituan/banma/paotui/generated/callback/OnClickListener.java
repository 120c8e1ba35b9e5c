/*
 * Turns a plain view click into an item click that carries a fixed position. The position is
 * captured once at construction, so each item needs its own instance. onClick forwards that
 * position together with the clicked view to the Listener.
 */
package com.meituan.banma.paotui.generated.callback;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OnClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be non-null by the time a click arrives, because onClick calls it without a check.
     */
    public Listener listener;
    /**
     * Set once in the constructor and passed unchanged on every click.
     */
    public int position;

    public interface Listener {
        void onItemClick(int i, View view);
    }

    public OnClickListener(Listener listener, int i) {
        Object[] objArr = new Object[]{listener, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = OnClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10799802)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10799802);
            return;
        }
        this.listener = listener;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = OnClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8449235)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8449235);
            return;
        }
        this.listener.onItemClick(this.position, view);
    }
}
